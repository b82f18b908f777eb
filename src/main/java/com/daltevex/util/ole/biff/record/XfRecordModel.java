/*
 * Consumes an XF record's data byte by byte without keeping any of it, leaving the stream past it.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class XfRecordModel extends AbstractRecordModel {
    public XfRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);
        for (int i=0; i<getDataLength(); i++) {
            stream.getByte();
        }
    }
}

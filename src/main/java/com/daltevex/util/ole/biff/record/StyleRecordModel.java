/*
 * Consumes a style record's data byte by byte without keeping it, leaving the stream just past it.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class StyleRecordModel extends AbstractRecordModel {
    public StyleRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);
        for (int i=0; i<getDataLength(); i++) {
            stream.getByte();
        }
    }
}

package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF eof Record model
 *
 */
public class EofRecordModel extends AbstractRecordModel {
    public EofRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        // Any body bytes are skipped so the stream stays aligned.
        for (int i = 0; i < getDataLength(); i++) {
            stream.getByte();
        }
    }
}

package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF mulrk Record model
 *
 */
public class MulrkRecordModel extends AbstractRecordModel {
    public MulrkRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        for (int i = 0; i < getDataLength(); i++) {
            stream.getByte();
        }
    }
}

package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF label Record model
 *
 */
public class LabelRecordModel extends AbstractRecordModel {
    public LabelRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        for (int i = 0; i < getDataLength(); i++) {
            stream.getByte();
        }
    }
}

package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF formula Record model
 *
 */
public class FormulaRecordModel extends AbstractRecordModel {
    public FormulaRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        for (int i = 0; i < getDataLength(); i++) {
            stream.getByte();
        }
    }
}

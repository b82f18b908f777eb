/*
 * Parses an EXTSST record, keeping only its leading 2-byte dsst field and skipping the rest of the
 * body.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF ExtSST Record model
 *
 */
public class ExtsstRecordModel extends AbstractRecordModel {
    private int dsst;

    public ExtsstRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        dsst = stream.getShort();

        // Skips dataLength - 2 bytes so the next record header lines up; a body of 2 bytes or less
        // skips nothing.
        for (int i = 0; i < getDataLength()-2; i++) {
            stream.getByte();
        }
    }

    public int getDsst() {
        return dsst;
    }

    public String toString() {
        return getClass().getName() +
                "[type=" + Integer.toHexString(getType())+"h" +
                ",dataLength=" + getDataLength() +
                ",dsst=" + getDsst() +
                "]";
    }
}

/*
 * Base for every record model: holds the record type code and body length from the record header,
 * and prints both for debugging.
 */
package com.daltevex.util.ole.biff.record;

public abstract class AbstractRecordModel implements RecordModel {
    private int type;
    private int dataLength;

    public AbstractRecordModel(int type, int dataLength) {
        this.type = type;
        this.dataLength = dataLength;
    }

    public int getType() {
        return type;
    }

    public int getDataLength() {
        return dataLength;
    }

    public String toString() {
        // The type prints in hex with an h suffix: type 0x0809 prints as 809h.
        return getClass().getName() +
                "[type=" + Integer.toHexString(getType())+"h" +
                ",dataLength=" + getDataLength() +
                "]";
    }
}

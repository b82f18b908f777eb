/*
 * Reads past a record's whole data one byte at a time and discards it, keeping only the type and
 * length, which toString shows with the type in hex.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class SimpleRecordModel extends AbstractRecordModel {
    public SimpleRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);
        for (int i=0; i<getDataLength(); i++) {
            stream.getByte();
        }
    }

    public String toString() {
        return getClass().getName()+"[type="+Integer.toHexString(getType())+"h,dataLength="+getDataLength()+"]";
    }
}

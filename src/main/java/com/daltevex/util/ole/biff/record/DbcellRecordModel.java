/*
 * Parses a DBCELL record: a 4-byte value, then one 2-byte entry for each remaining pair of body
 * bytes.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF DBCell Record model
 *
 */
public class DbcellRecordModel extends AbstractRecordModel {
    private int dbRtrw;
    private int[] rgdb;

    public DbcellRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        dbRtrw = stream.getInteger();
        // The entry count is (dataLength - 4) / 2, floored at zero: a 12-byte body gives 4
        // entries, and a body under 4 bytes gives none.
        rgdb = new int[Math.max(0, (getDataLength()-4)/2)];
        for (int i = 0; i < rgdb.length; i++) {
            rgdb[i] = stream.getShort();
        }
    }

    public int getDbRtrw() {
        return dbRtrw;
    }
    
    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside 0 to getRgdbCount() - 1.
     */
    public int getRgdb(int index) {
        return rgdb[index];
    }
    
    public int getRgdbCount() {
        return rgdb.length;
    }

    public String toString() {
        return getClass().getName() +
                "[type=" + Integer.toHexString(getType())+"h" +
                ",dataLength=" + getDataLength() +
                ",dbRtrw=" + getDbRtrw() +
                ",rgdbCountc=" + getRgdbCount() +
                "]";
    }
}

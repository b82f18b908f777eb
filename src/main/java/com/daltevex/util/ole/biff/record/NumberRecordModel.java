/*
 * Parses a NUMBER record: row, column, a 2-byte ixfe and an 8-byte double read through getDouble.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF number Record model
 *
 */
public class NumberRecordModel extends AbstractRecordModel {
    private int rw;
    private int col;
    private int ixfe;
    private double num;

    /**
     * Reads 14 bytes in field order; SimpleBiffModel stores num at cell (rw, col) of the current
     * sheet.
     */
    public NumberRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        rw = stream.getShort();
        col = stream.getShort();
        ixfe = stream.getShort();
        num = stream.getDouble();
    }

    public int getRw() {
        return rw;
    }
    
    public int getCol() {
        return col;
    }
    
    public int getIxfe() {
        return ixfe;
    }
    
    public double getNum() {
        return num;
    }

    /**
     * Prints the type in hex and every parsed field, for debugging.
     */
    public String toString() {
        return getClass().getName() +
                "[type=" + Integer.toHexString(getType())+"h" +
                ",dataLength=" + getDataLength() +
                ",rw=" + getRw() +
                ",col=" + getCol() +
                ",ixfe=" + getIxfe() +
                ",num=" + getNum() +
                "]";
    }
}

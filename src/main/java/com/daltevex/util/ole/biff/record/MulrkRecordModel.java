/*
 * Parses a MULRK record into one row and a run of RK numbers for consecutive columns starting at
 * colFirst.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF mulrk Record model
 *
 */
public class MulrkRecordModel extends AbstractRecordModel {
    private int rw;
    private int colFirst;
    private double[] num;

    public MulrkRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        rw = stream.getShort();
        colFirst = stream.getShort();
        // The body is row and colFirst (4 bytes), 6 bytes per cell, and a final 2-byte field: a
        // 22-byte body gives (22 - 6) / 6 = 2 values. Each cell's 2-byte field before its RK value
        // is skipped.
        num = new double[(dataLength - 6) / 6];
        for (int i = 0; i < num.length; i++) {
            stream.getShort();
            num[i] = RkRecordModel.toDouble(stream.getInteger());
        }
        stream.getShort();
    }

    public int getRw() {
        return rw;
    }

    public int getColFirst() {
        return colFirst;
    }

    /**
     * Returns the numbers of the columns from colFirst on.
     */
    public double[] getNum() {
        return num;
    }
}

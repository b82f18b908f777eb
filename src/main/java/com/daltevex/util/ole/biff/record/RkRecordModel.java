package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF rk Record model
 *
 */
public class RkRecordModel extends AbstractRecordModel {
    private int rw;
    private int col;
    private double num;

    public RkRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        rw = stream.getShort();
        col = stream.getShort();
        stream.getShort();
        // The 2-byte field before the RK value is read and dropped.
        num = toDouble(stream.getInteger());
    }

    /**
     * Decodes an RK value: bit 0 set divides by 100; bit 1 set holds a 30-bit integer, else the
     * high 30 bits of a double.
     */
    static double toDouble(int rk) {
        // For example, rk 0x192 has bit 1 set and bit 0 clear, giving 0x192 >> 2 = 100. With bit 0
        // also set (0x193) the result is 1.0. The arithmetic shift keeps negative integers
        // negative.
        double num = (rk & 0x02) != 0 ? rk >> 2 : Double.longBitsToDouble((long) (rk & 0xFFFFFFFC) << 32);
        return (rk & 0x01) != 0 ? num / 100 : num;
    }

    public int getRw() {
        return rw;
    }

    public int getCol() {
        return col;
    }

    public double getNum() {
        return num;
    }
}

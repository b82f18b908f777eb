package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF formula Record model
 *
 */
public class FormulaRecordModel extends AbstractRecordModel {
    private int rw;
    private int col;
    private long num;

    public FormulaRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        rw = stream.getShort();
        col = stream.getShort();
        stream.getShort();
        // The 8-byte cached result, low int first. The mask stops the low half from sign-extending
        // into the high one.
        num = (stream.getInteger() & 0xFFFFFFFFL) | ((long) stream.getInteger() << 32);
        // 14 bytes are read so far: three shorts plus the 8-byte result. The rest of the body is
        // skipped.
        for (int i = 14; i < getDataLength(); i++) {
            stream.getByte();
        }
    }

    public int getRw() {
        return rw;
    }

    public int getCol() {
        return col;
    }

    /**
     * False when bytes 12-13 of the cached result are 0xFFFF: a string (held in the STRING record
     * that follows), boolean or error result.
     */
    public boolean isNumber() {
        return (num >>> 48) != 0xFFFF;
    }

    public double getNum() {
        return Double.longBitsToDouble(num);
    }
}

/*
 * Parses a LABEL record: row, column, a skipped 2-byte field, a 2-byte character count, a flag
 * byte whose low bit picks the encoding passed to getString, and then the text.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF label Record model
 *
 */
public class LabelRecordModel extends AbstractRecordModel {
    private int rw;
    private int col;
    private String rgch;

    public LabelRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        rw = stream.getShort();
        col = stream.getShort();
        stream.getShort();
        int cch = stream.getShort();
        rgch = stream.getString(stream.getUnsignedByte() & 0x01, cch);
    }

    public int getRw() {
        return rw;
    }

    public int getCol() {
        return col;
    }

    public String getRgch() {
        return rgch;
    }
}

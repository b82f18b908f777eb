/*
 * Parses a BOUNDSHEET record: the stream offset of a sheet's BOF, option flags and the sheet name.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF boundsheet Record model
 *
 */
public class BoundsheetRecordModel extends AbstractRecordModel {
    /**
     * Absolute stream offset of the sheet's BOF record; SimpleBiffModel uses it as the key to
     * match the substream to this sheet.
     */
    private int lbPlyPos;
    private int grbit;
    private int cch;
    private String rgch;

    public BoundsheetRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        lbPlyPos = stream.getInteger();
        grbit = stream.getShort();
        cch = stream.getUnsignedByte();
        // The byte after the count is read first, and its low bit is passed to getString as the
        // encoding flag for cch characters. cch is an unsigned 1-byte count, so names hold at most
        // 255 characters.
        rgch = stream.getString(stream.getUnsignedByte() & 0x01, cch);
    }

    public int getLbPlyPos() {
        return lbPlyPos;
    }
    
    public int getGrbit() {
        return grbit;
    }
    
    public int getCch() {
        return cch;
    }
    
    public String getRgch() {
        return rgch;
    }
    
    public String toString() {
        return getClass().getName() +
                "[type=" + Integer.toHexString(getType())+"h" +
                ",dataLength=" + getDataLength() +
                ",lbPlyPos=" + getLbPlyPos() +
                ",grbit=" + getGrbit() +
                ",cch=" + getCch() +
                ",rgch=" + getRgch() +
                "]";
    }
}

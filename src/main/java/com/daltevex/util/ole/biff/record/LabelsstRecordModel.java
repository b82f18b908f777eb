/*
 * Parses a LABELSST record: a cell position, a 2-byte ixfe and a 4-byte index into the shared
 * string table, 10 bytes read in all.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF labelsst Record model
 *
 */
public class LabelsstRecordModel extends AbstractRecordModel {
    private int rw;
    private int col;
    private int ixfe;
    private int isst;

    public LabelsstRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        rw = stream.getShort();
        col = stream.getShort();
        ixfe = stream.getShort();
        // Index into the SST; SimpleBiffModel passes it to SstRecordModel.getRgb to get the cell
        // text.
        isst = stream.getInteger();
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
    
    public int getIsst() {
        return isst;
    }
    
    /**
     * Prints the type in hex and all four parsed fields, for debugging.
     */
    public String toString() {
        return getClass().getName() +
                "[type=" + Integer.toHexString(getType())+"h" +
                ",dataLength=" + getDataLength() +
                ",rw=" + getRw() +
                ",col=" + getCol() +
                ",ixfe=" + getIxfe() +
                ",isst=" + getIsst() +
                "]";
    }
}

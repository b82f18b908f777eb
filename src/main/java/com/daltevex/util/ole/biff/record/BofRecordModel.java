/*
 * Parses a BOF record body as four 2-byte fields followed by two 4-byte fields, 12 bytes read in
 * all. SimpleBiffModel reads dt to tell substreams apart.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF bof Record model
 *
 */
public class BofRecordModel extends AbstractRecordModel {
    private int vers;
    /**
     * Substream type. SimpleBiffModel compares it with 0x0005 in the globals and with 0x10 when
     * selecting a sheet.
     */
    private int dt;
    private int rupBuild;
    private int rupYear;
    private int bfh;
    private int sfo;

    /**
     * Field order must match the record layout, since each read advances the shared stream.
     */
    public BofRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        vers = stream.getShort();
        dt = stream.getShort();
        rupBuild = stream.getShort();
        rupYear = stream.getShort();
        bfh = stream.getInteger();
        sfo = stream.getInteger();
    }

    public int getVers() {
        return vers;
    }
    
    public int getDt() {
        return dt;
    }
    
    public int getRupBuild() {
        return rupBuild;
    }
    
    public int getRupYear() {
        return rupYear;
    }
    
    public int getBfh() {
        return bfh;
    }
    
    public int getSfo() {
        return sfo;
    }

    /**
     * Lists every parsed field after the type and length, for debugging.
     */
    public String toString() {
        return getClass().getName() +
                "[type=" + Integer.toHexString(getType())+"h" +
                ",dataLength=" + getDataLength() +
                ",vers=" + getVers() +
                ",dt=" + getDt() +
                ",rupBuild=" + getRupBuild() +
                ",rupYear=" + getRupYear() +
                ",bfh=" + getBfh() +
                ",sfo=" + getSfo() +
                "]";
    }
}

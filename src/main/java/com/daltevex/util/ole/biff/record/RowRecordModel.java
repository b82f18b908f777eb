/*
 * Parses a ROW record as eight consecutive 2-byte fields, 16 bytes in all, stored in the order rw,
 * colMic, colMac, miyRw, irwMac, reserved, grbit, ixfe. SimpleBiffModel reads past it without
 * using any field.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF row Record model
 *
 */
public class RowRecordModel extends AbstractRecordModel {
    private int rw;
    private int colMic;
    private int colMac;
    private int miyRw;
    private int irwMac;
    private int reserved;
    private int grbit;
    private int ixfe;

    /**
     * The field order must match the record layout exactly, since each getShort advances the
     * shared stream by two bytes and a swap would shift every later field.
     */
    public RowRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        rw = stream.getShort();
        colMic = stream.getShort();
        colMac = stream.getShort();
        miyRw = stream.getShort();
        irwMac = stream.getShort();
        reserved = stream.getShort();
        grbit = stream.getShort();
        ixfe = stream.getShort();
    }

    public int getRw() {
        return rw;
    }
    
    public int getColMic() {
        return colMic;
    }
    
    public int getColMac() {
        return colMac;
    }
    
    public int getMiyRw() {
        return miyRw;
    }
    
    public int getIrwMac() {
        return irwMac;
    }
    
    public int getReserved() {
        return reserved;
    }
    
    public int getGrbit() {
        return grbit;
    }
    
    public int getIxfe() {
        return ixfe;
    }
    
    /**
     * Prints the type in hex and all eight fields, for debugging.
     */
    public String toString() {
        return getClass().getName() +
                "[type=" + Integer.toHexString(getType())+"h" +
                ",dataLength=" + getDataLength() +
                ",rw=" + getRw() +
                ",colMic=" + getColMic() +
                ",colMac=" + getColMac() +
                ",miyRw=" + getMiyRw() +
                ",irwMac=" + getIrwMac() +
                ",reserved=" + getReserved() +
                ",grbit=" + getGrbit() +
                ",ixfe=" + getIxfe() +
                "]";
    }
}

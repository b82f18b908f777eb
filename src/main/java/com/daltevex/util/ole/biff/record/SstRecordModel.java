package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

import java.util.Vector;

public class SstRecordModel extends AbstractRecordModel {
    private int cstTotal;
    private int cstUnique;
    private Vector rgb = new Vector();
    private String partial;
    private int charCount;


    public SstRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        int dscrptStart = stream.getReadCount();
        cstTotal = stream.getInteger();
        cstUnique = stream.getInteger();
        stream.getReadCount();
        partial = null;
        // The record length includes the two counts, so progress is measured from the record start
        while (stream.getReadCount()-dscrptStart<dataLength) {
            charCount = stream.getShort() & 0xFFFF;
            int opt = stream.getUnsignedByte();
            // If the string would overrun the record, only the bytes left are read and the rest is
            // expected in a following CONTINUE record.
            if (stream.getReadCount()-dscrptStart+charCount*((opt&0x01)+1)>dataLength) {
                partial = stream.getString(opt, Math.max(0, dataLength-(stream.getReadCount()-dscrptStart))/((opt&0x01)+1));
                charCount -= partial.length();
            } else {
                String string = stream.getString(opt, charCount);
                rgb.addElement(string);
            }
        }
    }

    public int getCstTotal() {
        return cstTotal;
    }

    public int getCstUnique() {
        return cstUnique;
    }

    /**
     * Returns null, not an exception, for an index at or past the count; a negative index still
     * throws.
     */
    public String getRgb(int i) {
        if (i<getRgbCount()) {
            return (String)rgb.get(i);
        }
        return null;
    }

    public int getRgbCount() {
        return rgb.size();
    }

    /**
     * Continues strings from a CONTINUE record; a string cut at the previous record's end is
     * resumed using the leftover charCount kept in partial.
     */
    public void process(ContinueRecordModel record) {
        OleInputStream stream = record.getStreamModel();
        int dataStart = stream.getReadCount();
        int dataLength = record.getDataLength();
        while (stream.getReadCount()-dataStart<dataLength) {
            // Only a fresh string starts with a length; a resumed one carries its count over but
            // still begins with its own option byte.
            if (partial==null) {
                charCount = stream.getShort() & 0xFFFF;
            }
            if (charCount<0) {
                charCount = 0;
            }
            int opt = stream.getUnsignedByte();
            // A string that would run past this record is read only up to the record end and kept
            // in partial, with charCount reduced to the characters still owed.
            if (stream.getReadCount()-dataStart+charCount*((opt&0x01)+1)>dataLength) {
                String chunk = stream.getString(opt, Math.max(0, dataLength-(stream.getReadCount()-dataStart))/((opt&0x01)+1));
                partial = (partial==null ? "" : partial)+chunk;
                charCount -= chunk.length();
            } else {
                String string = stream.getString(opt, charCount);
                // The stored prefix is joined to the remainder so a split string is added once, as
                // a single entry.
                if (partial!=null) {
                    string = partial+string;
                    partial = null;
                }
                rgb.addElement(string);
            }
        }
    }

    public String toString() {
        return getClass().getName()+"[type="+Integer.toHexString(getType())+"h,dataLength="+getDataLength()+
            ",cstTotal="+getCstTotal()+",cstUnique="+getCstUnique()+",rgbCount="+getRgbCount()+"]";
    }
}

package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

import java.util.Vector;

public class SstRecordModel extends AbstractRecordModel {
    private int cstTotal;
    private int cstUnique;
    private Vector rgb = new Vector();
    private String partial;
    private int charCount;
    private int skip;


    public SstRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        int dataStart = stream.getReadCount();
        cstTotal = stream.getInteger();
        cstUnique = stream.getInteger();
        partial = null;
        // The record length includes the two counts, so progress is measured from the record start
        read(stream, dataStart+dataLength);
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
        read(stream, stream.getReadCount()+record.getDataLength());
    }

    /**
     * Reads strings up to the stream offset end. A string that would run past end is read only up
     * to it and kept in partial, with charCount reduced to the characters still owed; its
     * formatting runs and extended data are skipped after its last characters, the bytes still
     * owed at end kept in skip.
     */
    private void read(OleInputStream stream, int end) {
        while (stream.getReadCount()<end) {
            if (partial==null && skip>0) {
                int n = Math.min(skip, end-stream.getReadCount());
                stream.getString(n);
                skip -= n;
                continue;
            }
            // Only a fresh string starts with a length and the sizes of its runs and extended
            // data; a resumed one still begins with its own option byte.
            if (partial==null) {
                charCount = stream.getShort();
            }
            int opt = stream.getUnsignedByte();
            if (partial==null) {
                skip = ((opt&0x08)==0x08 ? stream.getShort()*4 : 0)+((opt&0x04)==0x04 ? stream.getInteger() : 0);
                partial = "";
            }
            String chunk = stream.getString(opt&0x01, Math.min(charCount, (end-stream.getReadCount())/((opt&0x01)+1)));
            partial += chunk;
            charCount -= chunk.length();
            if (charCount==0) {
                rgb.addElement(partial);
                partial = null;
            }
        }
    }

    public String toString() {
        return getClass().getName()+"[type="+Integer.toHexString(getType())+"h,dataLength="+getDataLength()+
            ",cstTotal="+getCstTotal()+",cstUnique="+getCstUnique()+",rgbCount="+getRgbCount()+"]";
    }
}

package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * The string result of the formula before it.
 */
public class StringRecordModel extends AbstractRecordModel {
    private String string;

    public StringRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);
        int cch = stream.getShort();
        int opt = stream.getUnsignedByte() & 0x01;
        // A string longer than the record goes on in CONTINUE records, which are skipped.
        string = stream.getString(opt, Math.min(cch, (getDataLength() - 3) / (opt + 1)));
    }

    public String getString() {
        return string;
    }
}

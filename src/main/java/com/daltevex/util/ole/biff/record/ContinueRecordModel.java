/*
 * Wraps a CONTINUE record without reading its body. The stream is kept so the record being
 * continued can read the bytes; otherwise the caller must skip getDataLength bytes itself.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF continue Record model
 *
 */
public class ContinueRecordModel extends AbstractRecordModel {
    private OleInputStream stream;

    public ContinueRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        this.stream = stream;
    }

    protected OleInputStream getStreamModel() {
        return stream;
    }
}

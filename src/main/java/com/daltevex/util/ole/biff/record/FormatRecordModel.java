package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF format Record model
 *
 */
public class FormatRecordModel extends AbstractRecordModel {
    public FormatRecordModel(int type, int dataLength, OleInputStream stream) {
        super(type, dataLength);

        // The body is not parsed. All dataLength bytes are skipped so the next header lines up.
        for (int i = 0; i < getDataLength(); i++) {
            stream.getByte();
        }
    }
}

package com.daltevex.util.ole.biff.record;

/**
 * One BIFF record.
 */
public interface RecordModel {

    /**
     * Returns the length of the record's data, without its 4-byte header.
     */
    int getDataLength();
}

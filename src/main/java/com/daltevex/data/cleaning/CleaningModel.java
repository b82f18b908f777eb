package com.daltevex.data.cleaning;

/**
 * An ordered list of row excluders; a row is excluded if any of them rejects it.
 */
public interface CleaningModel {

    /**
     * Resets every excluder before a pass over the rows.
     */
    void init();

    /**
     * Excluders are consulted in index order, from 0 to this count minus one.
     */
    int getRowExcluderCount();

    RowExcluder getRowExcluder(int index);
}

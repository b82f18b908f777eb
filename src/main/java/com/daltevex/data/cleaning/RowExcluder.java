package com.daltevex.data.cleaning;

/**
 * Decides whether a row of a data model is left out.
 */
public interface RowExcluder {

    void init();

    /**
     * Returns true to leave the row out; init is called before each pass over the rows.
     */
    boolean exclude(int row);
}

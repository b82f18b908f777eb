package com.daltevex.data.matrix.vector.integer;

/**
 * A read-only vector of int values, such as the data indices of a node.
 */
public interface IntegerVectorModel {

    int getRowCount();

    /**
     * Entries have no availability flag; every row from 0 to getRowCount() - 1 holds a value.
     */
    int getInteger(int row);

}

package com.daltevex.data.matrix.vector;

/**
 * A one-dimensional view of doubles whose entries may be unavailable.
 */
public interface VectorModel {

    int getRowCount();

    boolean isAvailable(int row);

    /**
     * Meaningful only where isAvailable(row) is true.
     */
    double getDouble(int row);
}

package com.daltevex.data.matrix;

/**
 * A read-only, rectangular table of doubles with named columns, whose cells may be unavailable.
 */
public interface MatrixModel {

    int getRowCount();

    int getColumnCount();

    Object getColumnName(int column);

    /**
     * Returns the index of the named column, or -1.
     */
    int getColumnIndex(Object columnName);

    boolean isAvailable(int row, int column);

    /**
     * Meaningful only where isAvailable(row, column) is true.
     */
    double getDouble(int row, int column);
}

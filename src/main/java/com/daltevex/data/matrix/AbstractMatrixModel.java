package com.daltevex.data.matrix;

/**
 * Base for matrices: every cell is available unless a subclass says otherwise, and column lookup
 * is a linear search by name.
 */
public abstract class AbstractMatrixModel implements MatrixModel {

    public boolean isAvailable(int row, int column) {
        return true;
    }

    /**
     * Returns the first column whose name equals columnName, or -1.
     */
    public int getColumnIndex(Object columnName) {
        for (int column = 0; column < getColumnCount(); column++) {
            // columnName must not be null; with duplicate names the lowest index wins.
            if (columnName.equals(getColumnName(column))) {
                return column;
            }
        }
        return -1;
    }
}

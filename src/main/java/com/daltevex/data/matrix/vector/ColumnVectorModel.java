/*
 * Presents a column model as a vector of doubles: counts and availability pass straight through,
 * and each value is unboxed from the column's object.
 */
package com.daltevex.data.matrix.vector;

import com.daltevex.data.column.ColumnModel;

/**
 * Numeric view of a column of Numbers; it shows as the column name.
 */
public class ColumnVectorModel implements VectorModel {
    private final ColumnModel columnModel;

    public ColumnVectorModel(ColumnModel columnModel) {
        this.columnModel = columnModel;
    }

    public int getRowCount() {
        return columnModel.getRowCount();
    }

    public boolean isAvailable(int row) {
        return columnModel.isAvailable(row);
    }

    public double getDouble(int row) {
        // The cell must hold a Number; a null or non-numeric object throws.
        return ((Number) columnModel.getObject(row)).doubleValue();
    }

    public String toString() {
        return String.valueOf(columnModel.getName());
    }
}

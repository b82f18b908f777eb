/*
 * Holds a fixed-size grid of doubles, with an availability flag for each cell and an optional name
 * for each column. A cell starts at 0.0 and unavailable, and becomes available only when setDouble
 * or setObject writes a value to it.
 */
package com.daltevex.data.matrix;

public final class SimpleMutableMatrixModel extends AbstractMutableMatrixModel {
    /**
     * Filled by setDouble and setObject. A cell flagged false still holds a readable value, which
     * is 0.0 if it was never written.
     */
    private final double[][] values;
    private final boolean[][] available;
    private final Object[] columnNames;
    private final int rowCount;
    private final int columnCount;


    /**
     * Sizes are fixed here. Every accessor indexes the arrays directly, so a row or column outside
     * 0..count-1 throws ArrayIndexOutOfBoundsException.
     */
    public SimpleMutableMatrixModel(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        values = new double[rowCount][columnCount];
        available = new boolean[rowCount][columnCount];
        // Names start as null, and getColumnIndex skips columns whose name is still null.
        columnNames = new Object[columnCount];
    }


    /**
     * Boxes the raw double even for an unavailable cell, so an unset cell reads as 0.0. Callers
     * should check isAvailable first.
     */
    public Object getValueAt(int row, int column) {
        return new Double(values[row][column]);
    }

    public boolean isAvailable(int row, int column) {
        return available[row][column];
    }

    public Object getColumnName(int column) {
        return columnNames[column];
    }

    public int getColumnIndex(Object columnName) {
        int idx = -1;

        // Slow linear search; the last matching column wins
        for (int i = 0, size = getColumnCount(); i < size; i++) {
            // Columns with no name set are skipped; returns -1 when nothing matches.
            if (getColumnName(i) != null && getColumnName(i).equals(columnName)) {
                idx = i;
            }
        }
        return idx;
    }

    public Class getColumnClass(int column) {
        return Double.class;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Any value that is not a Number, null included, is ignored, and the cell keeps its old value
     * and flag. An Integer 3 is stored as 3.0.
     */
    public void setObject(int row, int column, Object value) {
        if (value instanceof Number) {
            values[row][column] = ((Number) value).doubleValue();
            available[row][column] = true;
        }
    }

    public double getDouble(int row, int column) {
        return values[row][column];
    }

    public void setDouble(int row, int column, double value) {
        values[row][column] = value;
        available[row][column] = true;
    }

    public void setColumnName(int column, Object columnName) {
        columnNames[column] = columnName;
    }
}

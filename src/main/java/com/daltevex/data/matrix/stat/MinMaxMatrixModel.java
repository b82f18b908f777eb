/*
 * Exposes the extremes of each column of another matrix as a two-row matrix. Row 0 holds each
 * column's maximum and any other row holds its minimum, while column names and count come from the
 * wrapped matrix. The bounds are fixed at construction, either computed from the data or given as
 * one range for all columns. After that they change only through setMin and setMax, not when the
 * wrapped matrix changes.
 */
package com.daltevex.data.matrix.stat;

import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.MatrixModel;

/**
 * Decorates a matrix model with min and max values.
 */
public final class MinMaxMatrixModel extends AbstractMatrixModel {
    private double[] mins;
    private double[] maxs;
    private MatrixModel matrix;


    public MinMaxMatrixModel(MatrixModel matrix) {
        this.matrix = matrix;

        mins = new double[matrix.getColumnCount()];
        maxs = new double[matrix.getColumnCount()];

        for (int j = 0, columnCount = matrix.getColumnCount(); j < columnCount; j++) {
            // Starting each bound at the opposite extreme lets the first available value replace
            // both. A column with no available value keeps MAX_VALUE as its min and -MAX_VALUE as
            // its max, so getRange gives negative infinity.
            mins[j] = Double.MAX_VALUE;
            maxs[j] = -Double.MAX_VALUE;
        }

        for (int i = 0, rowCount = matrix.getRowCount(); i < rowCount; i++) {
            for (int j = 0, columnCount = matrix.getColumnCount(); j < columnCount; j++) {
                // Unavailable cells are skipped, so they never move either bound.
                if (matrix.isAvailable(i, j)) {
                    double value = this.matrix.getDouble(i, j);
                    if (mins[j] > value) {
                        mins[j] = value;
                    }
                    if (maxs[j] < value) {
                        maxs[j] = value;
                    }
                }
            }
        }
    }

    /**
     * Gives every column the same bounds without reading the wrapped matrix's values. For example,
     * (m, 0, 1) gives each column a range of 1.
     */
    public MinMaxMatrixModel(MatrixModel matrix, double min, double max) {
        this.matrix = matrix;

        mins = new double[matrix.getColumnCount()];
        maxs = new double[matrix.getColumnCount()];

        for (int j = 0, columnCount = matrix.getColumnCount(); j < columnCount; j++) {
            mins[j] = min;
            maxs[j] = max;
        }
    }

    @Override
    public boolean isAvailable(int row, int column) {
        // Every cell reports available, even for a column whose bounds were never narrowed by
        // data.
        return true;
    }

    @Override
    public int getRowCount() {
        return 2;
    }

    @Override
    public int getColumnCount() {
        return matrix.getColumnCount();
    }

    @Override
    public double getDouble(int row, int column) {
        if (row == 0) {
            return getMax(column);
        } else {
            return getMin(column);
        }
    }

    public double getMin(int column) {
        return mins[column];
    }

    public double getMax(int column) {
        return maxs[column];
    }

    public void setMin(int column, double min) {
        mins[column] = min;
    }

    public void setMax(int column, double max) {
        maxs[column] = max;
    }

    /**
     * For a column holding 2, 7 and 5, this returns max 7 minus min 2, which is 5.
     */
    public double getRange(int column) {
        return maxs[column] - mins[column];
    }

    @Override
    public Object getColumnName(int column) {
        return matrix.getColumnName(column);
    }

    @Override
    public int getColumnIndex(Object columnName) {
        int idx = -1;

        // Slow linear search; the last matching column wins
        for (int i = 0, size = getColumnCount(); i < size; i++) {
            if (getColumnName(i).equals(columnName)) {
                idx = i;
            }
        }
        return idx;
    }
}

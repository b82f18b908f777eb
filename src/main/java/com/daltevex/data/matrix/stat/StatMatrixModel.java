/*
 * Computes the mean and population standard deviation of each column of another matrix, using only
 * available cells, once at construction. It exposes them as a two-row matrix, with means in row 0
 * and standard deviations in any other row. The first pass sums values and counts, and the second
 * sums squared deviations from that mean. Later changes to the wrapped matrix are not seen. Both
 * rows can also be read as vectors.
 */
package com.daltevex.data.matrix.stat;

import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.vector.RowMatrixModelVectorModel;
import com.daltevex.data.matrix.vector.VectorModel;

public final class StatMatrixModel extends AbstractMatrixModel {
    private double[] avgs;
    private double[] stdevs;
    /**
     * Counts the available cells per column, kept as doubles so that the divisions below are done
     * in floating point.
     */
    private double[] counts;
    private MatrixModel matrix;


    public StatMatrixModel(MatrixModel matrix) {
        this.matrix = matrix;

        avgs = new double[matrix.getColumnCount()];
        stdevs = new double[matrix.getColumnCount()];
        counts = new double[matrix.getColumnCount()];

        // Initialize
        for (int j = 0, columnCount = matrix.getColumnCount(); j < columnCount; j++) {
            avgs[j] = 0;
            stdevs[j] = 0;
            counts[j] = 0;
        }

        for (int i = 0, rowCount = matrix.getRowCount(); i < rowCount; i++) {
            for (int j = 0, columnCount = matrix.getColumnCount(); j < columnCount; j++) {
                if (matrix.isAvailable(i, j)) {
                    double value = matrix.getDouble(i, j);
                    avgs[j] += value;
                    counts[j]++;
                }
            }
        }
        for (int j = 0, columnCount = matrix.getColumnCount(); j < columnCount; j++) {
            // A column with no available cell gives 0/0 here, so both its mean and its standard
            // deviation become NaN.
            avgs[j] /= counts[j];
        }
        for (int j = 0, columnCount = matrix.getColumnCount(); j < columnCount; j++) {
            double sum2 = 0;
            for (int i = 0, rowCount = matrix.getRowCount(); i < rowCount; i++) {
                if (matrix.isAvailable(i, j)) {
                    double value = matrix.getDouble(i, j) - avgs[j];
                    sum2 += Math.pow(value, 2);
                }
            }

            // For improved numerical stability pass twice through a column
            stdevs[j] = sum2;
        }
        for (int j = 0, columnCount = matrix.getColumnCount(); j < columnCount; j++) {
            // Divides by the count, not by count minus one. For values 2, 4 and 6, the mean is 4,
            // the squared deviations sum to 4 + 0 + 4 = 8, and the result is sqrt(8/3) ≈ 1.63.
            stdevs[j] = Math.sqrt(stdevs[j] / counts[j]);
        }
    }

    @Override
    public boolean isAvailable(int row, int column) {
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
            return getAvg(column);
        } else {
            return getStdev(column);
        }
    }

    public void setDouble(int row, int column, double value) {
    }

    public double getAvg(int column) {
        return avgs[column];
    }

    public double getStdev(int column) {
        return stdevs[column];
    }

    public double getCount(int column) {
        return counts[column];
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

    /**
     * Returns row 0 of this model, the column means, viewed as a vector.
     */
    public VectorModel getAvgVectorModel() {
        return new RowMatrixModelVectorModel(this, 0);
    }

    public VectorModel getStdevVectorModel() {
        return new RowMatrixModelVectorModel(this, 1);
    }
}

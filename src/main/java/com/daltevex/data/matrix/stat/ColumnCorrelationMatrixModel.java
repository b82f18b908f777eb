package com.daltevex.data.matrix.stat;

import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.MatrixModel;

/**
 * Correlation matrix between the columns of a matrix (norm is the root of the
 * sum of squared deviations from the mean).
 */
public class ColumnCorrelationMatrixModel extends AbstractMatrixModel {
    private final MatrixModel matrix;


    public ColumnCorrelationMatrixModel(MatrixModel matrix) {
        this.matrix = matrix;
    }

    @Override
    public Object getColumnName(int column) {
        return matrix.getColumnName(column);
    }

    @Override
    public int getRowCount() {
        return matrix.getColumnCount();
    }

    @Override
    public int getColumnCount() {
        return matrix.getColumnCount();
    }

    /**
     * Pearson correlation of two source columns; the result is a square matrix indexed by column
     * on both axes.
     */
    @Override
    public double getDouble(int column1, int column2) {
        double sum = 0;
        int count = 0;
        double sum1 = 0;
        double sum2 = 0;

        // Only rows where both columns are available count, for the means as for the norms.
        for (int i = 0, rowCount = matrix.getRowCount(); i < rowCount; i++) {
            if (matrix.isAvailable(i, column1) && matrix.isAvailable(i, column2)) {
                sum1 += matrix.getDouble(i, column1);
                sum2 += matrix.getDouble(i, column2);
                count++;
            }
        }
        double mean1 = sum1 / count;
        double mean2 = sum2 / count;
        double norm1 = 0;
        double norm2 = 0;

        for (int i = 0, rowCount = matrix.getRowCount(); i < rowCount; i++) {
            if (matrix.isAvailable(i, column1) && matrix.isAvailable(i, column2)) {
                double d1 = matrix.getDouble(i, column1) - mean1;
                double d2 = matrix.getDouble(i, column2) - mean2;
                sum += d1 * d2;
                norm1 += d1 * d1;
                norm2 += d2 * d2;
            }
        }

        // A constant column has norm 0, which gives 0/0 = NaN; the clamps below only catch
        // rounding just past +1 or -1.
        double correlation = sum / Math.sqrt(norm1 * norm2);

        // Round the correlation to +1
        if (correlation > 1) {
            correlation = 1;
        }

        // Round the correlation to -1
        if (correlation < -1) {
            correlation = -1;
        }

        return correlation;
    }
}

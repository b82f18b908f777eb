/*
 * Computes a range for one matrix column by narrowing the observed minimum and maximum to at most
 * two population standard deviations around the mean. Three passes over the available cells find
 * the extremes, the mean and the sum of squared deviations, and the getters return only the
 * resulting pair.
 */
package com.daltevex.util.minmax;

import com.daltevex.data.matrix.MatrixModel;

/**
 * Min/max axis two times the standard deviation above and below the mean.
 *
 */
public class StdDevMinmaxModel implements MinmaxModel {
    private double min;
    private double max;

    private double mean;
    private double stdDev;
    private double count;

    public StdDevMinmaxModel(MatrixModel dt, Object key) {
        int index = dt.getColumnIndex(key);
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;
        for (int i = 0; i < dt.getRowCount(); i++) {
            if (dt.isAvailable(i, index)) {
                double value;
                value = dt.getDouble(i, index);
                if (value < min) min = value;
                if (value > max) max = value;
            }
        }

        mean = 0.0;
        stdDev = 0.0;
        count = 0.0;
        for (int i = 0; i < dt.getRowCount(); i++) {
            if (dt.isAvailable(i, index)) {
                double value = dt.getDouble(i, index);
                mean += value;
                count++;
            }
        }
        // With no available cells count is 0, mean becomes NaN, and the NaN comparisons at the end
        // leave min and max at their starting extremes.
        mean /= count;

        double diff_sum = 0.0;
        for (int i = 0; i < dt.getRowCount(); i++) {
            double diff = 0.0;
            if (dt.isAvailable(i, index)) {
                double value = dt.getDouble(i, index);
                diff = value - mean;
                diff_sum += Math.pow(diff, 2);
            }
        }
        // Divides by count rather than count - 1, giving the population deviation.
        stdDev = Math.sqrt(diff_sum / count);

        double temp_min = mean - 2 * stdDev;
        double temp_max = mean + 2 * stdDev;
        // The bounds only shrink: nine values of 0 and one of 10 give mean 1 and deviation 3, so
        // max drops from 10 to 7, while min stays 0 because -5 lies below it.
        if (temp_max<max) max = temp_max;
        if (temp_min>min) min = temp_min;
    }

    public double getMinimum() {
        return min;
    }

    public double getMaximum() {
        return max;
    }
}

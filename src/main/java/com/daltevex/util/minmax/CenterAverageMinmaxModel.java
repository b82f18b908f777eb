/*
 * Builds a display range centred on the mean of the available vector values, with a half-width
 * that reaches the farther of the smallest and largest value; both bounds are fixed in the
 * constructor.
 */
package com.daltevex.util.minmax;

import com.daltevex.data.matrix.vector.VectorModel;

/**
 * Min/max axis where the axis left and right are the same distance from the center.
 *
 */
public class CenterAverageMinmaxModel implements MinmaxModel {
    private double center;
    private double r;

    public CenterAverageMinmaxModel(VectorModel dm) {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double avg = 0;
        int cnt = 0;
        for (int i = 0; i < dm.getRowCount(); i++) {
            if (dm.isAvailable(i)) {
                double v = dm.getDouble(i);
                avg += v;
                cnt++;
                if (v < min)
                    min = v;
                if (v > max)
                    max = v;
            }
        }

        // Center of interval
        avg /= cnt;
        // With no available rows cnt is 0, so avg is 0.0/0, which is NaN, and both bounds come out
        // NaN.
        center = avg;

        // Radius of interval
        double dmin = Math.abs(min - center);
        double dmax = Math.abs(max - center);
        // The wider side sets r, so every value stays inside: values 0, 1 and 8 give center 3 and
        // distances 3 and 5, so r is 5 and the range is -2 to 8.
        if (dmin > dmax) {
            r = center - min;
        } else {
            r = max - center;
        }
    }

    public double getMinimum() {
        return center - r;
    }

    public double getMaximum() {
        return center + r;
    }

    public String toString() {
        return getClass().getName() + "[min=" + getMinimum() + ",max=" + getMaximum() + "]";
    }
}

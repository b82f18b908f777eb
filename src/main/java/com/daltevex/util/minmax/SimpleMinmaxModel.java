/*
 * Holds a fixed minimum and maximum. They are given directly, scanned from the available cells of
 * one matrix column or vector, or taken as the union of two other ranges, and the getters return
 * the stored pair.
 */
package com.daltevex.util.minmax;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.vector.VectorModel;

/**
 * Simple <code>MinmaxModel</code> instance.
 *
 */
public class SimpleMinmaxModel implements MinmaxModel {
    private double min;
    private double max;

    public SimpleMinmaxModel(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public SimpleMinmaxModel(MatrixModel dm, int columnIndex) {
        // Starting from opposite extremes lets the first available cell set both bounds; if no
        // cell is available, min stays Double.MAX_VALUE and max stays -Double.MAX_VALUE, so the
        // range is inverted.
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;

        for (int i = 0; i < dm.getRowCount(); i++) {
            if (dm.isAvailable(i, columnIndex)) {
                double v = dm.getDouble(i, columnIndex);

                if (v < min)
                    min = v;

                if (v > max)
                    max = v;
            }
        }
    }

    /**
     * Resolves the key to a column index and reuses the index-based scan.
     */
    public SimpleMinmaxModel(MatrixModel dm, Object columnKey) {
        this(dm, dm.getColumnIndex(columnKey));
    }

    /**
     * Same scan as the column constructor, over the available entries of a vector, with the same
     * inverted result when none is available.
     */
    public SimpleMinmaxModel(VectorModel dm) {
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;

        for (int i = 0; i < dm.getRowCount(); i++) {
            if (dm.isAvailable(i)) {
                double v = dm.getDouble(i);

                if (v < min)
                    min = v;

                if (v > max)
                    max = v;
            }
        }
    }

    /**
     * Creates a <code>MinmaxModel</code> that accommodates the range of two other models.
     *
     * @param dm1 first minmax model
     * @param dm2 second minmax model
     */
    public SimpleMinmaxModel(MinmaxModel dm1, MinmaxModel dm2) {
        // Takes the smaller minimum and the larger maximum, so ranges 2..5 and 0..3 merge to 0..5;
        // on a tie the second model's equal value is used.
        if (dm1.getMinimum() < dm2.getMinimum())
            min = dm1.getMinimum();
        else
            min = dm2.getMinimum();

        if (dm1.getMaximum() > dm2.getMaximum())
            max = dm1.getMaximum();
        else
            max = dm2.getMaximum();
    }

    public double getMinimum() {
        return min;
    }

    public double getMaximum() {
        return max;
    }

    public String toString() {
        return getClass().getName() + "[rangeMin=" + min + ",rangeMax=" + max + "]";
    }
}

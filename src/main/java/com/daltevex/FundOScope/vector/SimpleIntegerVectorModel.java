package com.daltevex.FundOScope.vector;

import com.daltevex.data.matrix.vector.integer.IntegerVectorModel;

/**
 * An {@link IntegerVectorModel} held in an array; the count is also offered as getObjectCount.
 */
public class SimpleIntegerVectorModel implements IntegerVectorModel {

    /**
     * The array is kept as given, not copied, so later writes to it show through.
     */
    private final int[] values;

    public SimpleIntegerVectorModel(int[] values) {
        this.values = values;
    }

    public int getRowCount() {
        return values.length;
    }

    /**
     * Same as getRowCount: every entry counts as one object.
     */
    public int getObjectCount() {
        return values.length;
    }

    public int getInteger(int row) {
        return values[row];
    }

}

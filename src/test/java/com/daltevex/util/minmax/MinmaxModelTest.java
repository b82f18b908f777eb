/*
 * Checks the range SimpleMinmaxModel takes from a matrix column by index or by name, from two
 * other ranges, and from a vector with gaps. It also checks the ranges of CenterAverageMinmaxModel
 * and StdDevMinmaxModel.
 */
package com.daltevex.util.minmax;

import static org.junit.Assert.*;

import com.daltevex.data.column.SimpleColumnModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.data.matrix.vector.ColumnVectorModel;

import org.junit.Test;

public class MinmaxModelTest {

    @Test
    public void rangesOfColumnsVectorsAndOtherRanges() {
        // x: 1, 2, 3, gap, 6 (rest gaps); y: nine 0s and a 10
        SimpleMutableMatrixModel m = new SimpleMutableMatrixModel(10, 2);
        m.setColumnName(0, "x");
        m.setColumnName(1, "y");
        double[] x = {1, 2, 3, Double.NaN, 6};
        for (int i = 0; i < 10; i++) {
            if (i < 5 && !Double.isNaN(x[i])) {
                // The NaN and rows 5 to 9 of x are left unset. The expected range of 1 to 6 shows
                // that unset cells do not count.
                m.setDouble(i, 0, x[i]);
            }
            m.setDouble(i, 1, i == 9 ? 10 : 0);
        }

        assertRange(1, 6, new SimpleMinmaxModel(m, 0));
        assertRange(1, 6, new SimpleMinmaxModel(m, "x"));
        // The combined range spans both inputs: the minimum of 1 and 0, the maximum of 6 and 7.
        assertRange(0, 7, new SimpleMinmaxModel(new SimpleMinmaxModel(1, 6), new SimpleMinmaxModel(0, 7)));

        ColumnVectorModel v = new ColumnVectorModel(
                new SimpleColumnModel("x", Double.class, new Object[] {1.0, 2.0, null, 3.0, 6.0}));
        // The null third value is skipped, so the range is still 1 to 6.
        assertRange(1, 6, new SimpleMinmaxModel(v));
        // mean 3, farther end 6: radius 3
        assertRange(0, 6, new CenterAverageMinmaxModel(v));

        // y: mean 1, population SD 3, so mean + 2 SD = 7 cuts the max; -5 stays below the min 0
        assertRange(0, 7, new StdDevMinmaxModel(m, "y"));
    }

    private static void assertRange(double min, double max, MinmaxModel r) {
        assertEquals(min, r.getMinimum(), 1e-9);
        assertEquals(max, r.getMaximum(), 1e-9);
    }
}

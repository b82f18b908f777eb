/*
 * Checks the statistics matrices built from one small matrix with a gap: pairwise correlation,
 * rows of means and deviations, and rows of minima and maxima.
 */
package com.daltevex.data.matrix.stat;

import static org.junit.Assert.*;

import com.daltevex.data.matrix.SimpleMutableMatrixModel;

import org.junit.Test;

public class StatisticsTest {

    /** x = 1..4, y = 2x with the last row missing, z = 4..1. */
    private static SimpleMutableMatrixModel matrix() {
        SimpleMutableMatrixModel m = new SimpleMutableMatrixModel(4, 3);
        m.setColumnName(0, "x");
        m.setColumnName(1, "y");
        m.setColumnName(2, "z");
        for (int i = 0; i < 4; i++) {
            m.setDouble(i, 0, i + 1);
            if (i < 3) {
                m.setDouble(i, 1, 2 * (i + 1));
            }
            m.setDouble(i, 2, 4 - i);
        }
        return m;
    }

    @Test
    public void correlationUsesOnlyRowsWhereBothColumnsHaveValues() {
        // Correlation uses only rows where both columns have values, so y against z uses rows 0 to
        // 2: y 2, 4, 6 against z 4, 3, 2 gives -1.
        ColumnCorrelationMatrixModel c = new ColumnCorrelationMatrixModel(matrix());
        assertEquals(3, c.getRowCount());
        assertEquals("y", c.getColumnName(1));
        assertEquals(1.0, c.getDouble(0, 1), 1e-9);
        assertEquals(-1.0, c.getDouble(0, 2), 1e-9);
        assertEquals(-1.0, c.getDouble(1, 2), 1e-9);
        assertEquals(1, c.getColumnIndex("y"));
    }

    @Test
    public void meansDeviationsAndRanges() {
        StatMatrixModel s = new StatMatrixModel(matrix());
        assertEquals(2.5, s.getDouble(0, 0), 1e-9);
        // Row 1 holds the deviation divided by n. For x the deviations ±1.5 and ±0.5 give (2.25 +
        // 0.25) * 2 / 4 = 1.25 under the root; y over its three values gives 8/3.
        assertEquals(Math.sqrt(1.25), s.getDouble(1, 0), 1e-9);
        assertEquals(3, s.getCount(1), 0);
        assertEquals(4.0, s.getAvgVectorModel().getDouble(1), 1e-9);
        assertEquals(Math.sqrt(8.0 / 3), s.getStdevVectorModel().getDouble(1), 1e-9);
        assertEquals(3, s.getAvgVectorModel().getRowCount());

        MinMaxMatrixModel mm = new MinMaxMatrixModel(matrix());
        // Row 0 holds maxima and row 1 minima, so y ranges 6 - 2 = 4.
        assertEquals(6, mm.getDouble(0, 1), 0);
        assertEquals(2, mm.getDouble(1, 1), 0);
        assertEquals(4, mm.getRange(1), 0);
        assertEquals(2, mm.getColumnIndex("z"));
    }
}

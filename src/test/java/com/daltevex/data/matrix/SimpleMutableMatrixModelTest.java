/*
 * Checks that matrix cells stay unavailable until given a number, and that a name lookup returns
 * -1 when no column matches.
 */
package com.daltevex.data.matrix;

import static org.junit.Assert.*;

import org.junit.Test;

public class SimpleMutableMatrixModelTest {

    @Test
    public void cellsAreUnavailableUntilSet() {
        SimpleMutableMatrixModel m = new SimpleMutableMatrixModel(2, 2);
        m.setColumnName(0, "a");
        m.setColumnName(1, "b");
        assertFalse(m.isAvailable(0, 0));

        m.setDouble(0, 0, 1.5);
        m.setObject(1, 1, 3);
        // A non-numeric object leaves the cell unavailable, while the Integer 3 reads back as 3.0.
        m.setObject(1, 0, "not a number");
        assertTrue(m.isAvailable(0, 0));
        assertEquals(1.5, m.getDouble(0, 0), 0);
        assertEquals(3.0, m.getDouble(1, 1), 0);
        assertFalse(m.isAvailable(1, 0));
        assertEquals(1, m.getColumnIndex("b"));
        assertEquals(-1, m.getColumnIndex("c"));
    }

    @Test
    public void columnsWithoutNameAreSkippedInLookup() {
        SimpleMutableMatrixModel m = new SimpleMutableMatrixModel(1, 3);
        // Columns 0 and 2 have no name, and the lookup passes them over.
        m.setColumnName(1, "b");
        assertEquals(1, m.getColumnIndex("b"));
        assertEquals(-1, m.getColumnIndex("c"));
    }
}

/*
 * Sorts a two-column model on column 0 with SortDataModel and SingleKeyRowComparator, and compares
 * the rows flattened to text.
 */
package com.daltevex.data.sort;

import static org.junit.Assert.assertEquals;

import com.daltevex.data.ColumnMajorDataModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.column.SimpleColumnModel;
import org.junit.Test;

public class SortDataModelTest {

    /**
     * Each row becomes column 0 followed by column 1, with rows separated by spaces, so a null
     * prints as "null".
     */
    private static String rows(DataModel m) {
        StringBuilder s = new StringBuilder();
        for (int r = 0; r < m.getRowCount(); r++) {
            s.append(' ').append(m.getValueAt(r, 0)).append(m.getValueAt(r, 1));
        }
        return s.toString().trim();
    }

    @Test
    public void sortsOnOneKeyAndOptionallyDropsEqualKeys() {
        ColumnMajorDataModel model = new ColumnMajorDataModel();
        model.addColumnModel(new SimpleColumnModel("k", String.class, new Object[] {"b", "a", "c", "a"}));
        model.addColumnModel(new SimpleColumnModel("v", Integer.class, new Object[] {2, 1, null, 4}));

        // With true both "a" rows stay, in their input order a1 then a4.
        SortDataModel sorted = new SortDataModel(model, new SingleKeyRowComparator(0), true);
        assertEquals("a1 a4 b2 cnull", rows(sorted));

        // With false only the first row of each key is kept, so a4 goes.
        assertEquals("a1 b2 cnull", rows(new SortDataModel(model, new SingleKeyRowComparator(0), false)));
    }

    @Test
    public void missingKeysSortFirst() {
        ColumnMajorDataModel model = new ColumnMajorDataModel();
        model.addColumnModel(new SimpleColumnModel("k", Integer.class, new Object[] {2, null, 1, null}));
        model.addColumnModel(new SimpleColumnModel("v", String.class, new Object[] {"b", "x", "a", "y"}));

        // Null keys come before every value, and the two keep their input order.
        assertEquals("nullx nully 1a 2b", rows(new SortDataModel(model, new SingleKeyRowComparator(0), true)));
    }
}

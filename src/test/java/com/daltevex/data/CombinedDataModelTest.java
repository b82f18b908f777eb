/*
 * Checks that joining two models side by side places the second model's columns after the first
 * model's.
 */
package com.daltevex.data;

import static org.junit.Assert.assertEquals;

import com.daltevex.data.column.SimpleColumnModel;
import org.junit.Test;

public class CombinedDataModelTest {

    @Test
    public void putsTheSecondModelRightOfTheFirst() {
        ColumnMajorDataModel first = new ColumnMajorDataModel();
        first.addColumnModel(new SimpleColumnModel("x", Integer.class, new Object[] {1, 2, 3}));
        first.addColumnModel(new SimpleColumnModel("k", String.class, new Object[] {"a", "b", "c"}));
        DynamicMutableDataModel second = new DynamicMutableDataModel(2, 2);
        second.setColumnName(0, "k");
        second.setColumnName(1, "y");
        second.setClass(1, Double.class);
        second.setObject(1, 1, 2.5);

        CombinedDataModel combined = new CombinedDataModel(first, second);
        assertEquals(4, combined.getColumnCount());
        // The result has two rows, as the second model does, though the first model has three.
        assertEquals(2, combined.getRowCount());
        assertEquals(Double.class, combined.getColumnClass(3));
        assertEquals(2.5, combined.getValueAt(1, 3));
        // Both models have a column named k; the lookup returns the first model's column at index
        // 1, not the one at 2.
        assertEquals(1, combined.getColumnIndex("k"));
        assertEquals(3, combined.getColumnIndex("y"));
        // An unknown name gives -1.
        assertEquals(-1, combined.getColumnIndex("z"));
    }
}

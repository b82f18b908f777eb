/*
 * Checks that the adapter offers one item for each column of the model, and that each item shows
 * the column name.
 */
package com.daltevex.data;

import static org.junit.Assert.assertEquals;

import com.daltevex.data.column.ColumnModel;
import org.junit.Test;

public class ColumnsComboBoxModelAdapterTest {

    @Test
    public void offersTheColumnsOfAModel() {
        DynamicMutableDataModel model = new DynamicMutableDataModel(1, 2);
        model.setColumnName(0, "a");
        model.setColumnName(1, "b");
        ColumnsComboBoxModelAdapter adapter = new ColumnsComboBoxModelAdapter(model);

        assertEquals(2, adapter.getSize());
        ColumnModel column = (ColumnModel) adapter.getElementAt(1);
        assertEquals("b", column.toString());
        adapter.setSelectedItem(column);
        // A plain string is not taken as a selection, so column b stays selected.
        adapter.setSelectedItem("a");
        assertEquals(column, adapter.getSelectedItem());
    }
}

/*
 * Checks that the adapter lists only the numeric columns of a model, as vectors and in column
 * order.
 */
package com.daltevex.data;

import static org.junit.Assert.*;

import com.daltevex.data.column.SimpleColumnModel;
import com.daltevex.data.matrix.vector.VectorModel;

import org.junit.Test;

public class VectorComboBoxModelAdapterTest {

    @Test
    public void listsTheNumericColumns() {
        ColumnMajorDataModel dm = new ColumnMajorDataModel();
        dm.addColumnModel(new SimpleColumnModel("name", String.class, new Object[] {"a", "b"}));
        dm.addColumnModel(new SimpleColumnModel("price", Double.class, new Object[] {2.5, null}));
        dm.addColumnModel(new SimpleColumnModel("count", Integer.class, new Object[] {7, 8}));

        VectorComboBoxModelAdapter combo = new VectorComboBoxModelAdapter(dm);
        // The String column is left out, which leaves price and count.
        assertEquals(2, combo.getSize());
        assertEquals("price", combo.getElementAt(0).toString());
        VectorModel count = (VectorModel) combo.getElementAt(1);
        // The Integer 8 is read as the double 8.0.
        assertEquals(8.0, count.getDouble(1), 0);
        // The null price is not available.
        assertFalse(((VectorModel) combo.getElementAt(0)).isAvailable(1));

        combo.setSelectedItem(count);
        // A plain string does not replace the selection, which stays the very same vector object.
        combo.setSelectedItem("count");
        assertSame(count, combo.getSelectedItem());
    }
}

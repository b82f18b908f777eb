/*
 * Checks the column that holds, for each column of a data model, a label for that column's class.
 * Known classes map to short labels, and any other class shows its fully qualified name.
 */
package com.daltevex.data.column;

import static org.junit.Assert.*;

import com.daltevex.data.DynamicMutableDataModel;
import com.daltevex.data.array.SimpleArrayModel;
import com.daltevex.data.type.HierarchyElement;
import com.daltevex.data.type.StringDouble;

import java.util.Locale;

import org.junit.Test;

public class ClassColumnModelTest {

    @Test
    public void namesTheTypeOfEachColumn() {
        Class[] classes = {Double.class, StringDouble.class, SimpleArrayModel.class, HierarchyElement.class, Locale.class};
        // The model has one column more than there are classes, so the last column never gets a
        // class and shows how an unset class reads.
        DynamicMutableDataModel data = new DynamicMutableDataModel(1, classes.length + 1);
        for (int i = 0; i < classes.length; i++) {
            data.setClass(i, classes[i]);
        }
        ClassColumnModel column = new ClassColumnModel(data);
        assertEquals(6, column.getRowCount());
        assertEquals("Double", column.getObject(0));
        assertEquals("StringDouble", column.getObject(1));
        assertEquals("Vector", column.getObject(2));
        assertEquals("Hierarchy", column.getObject(3));
        assertEquals("java.util.Locale", column.getObject(4));
        assertTrue(column.isAvailable(4));
        // Column 5 had no class set, so its row has no value and reports as unavailable.
        assertFalse(column.isAvailable(5));
    }
}

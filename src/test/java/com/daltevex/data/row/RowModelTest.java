/*
 * Checks three RowModel sources: a row taken from a DynamicMutableDataModel, a bean read through
 * getter Methods by GenericRowModelAdapter, and SimpleRowModel, which either joins rows or wraps
 * given arrays.
 */
package com.daltevex.data.row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daltevex.data.DynamicMutableDataModel;
import java.awt.Dimension;
import java.lang.reflect.Method;
import org.junit.Test;

public class RowModelTest {

    @Test
    public void rowsOfAModelABeanAndTheirConcatenation() throws Exception {
        DynamicMutableDataModel model = new DynamicMutableDataModel(2, 2);
        model.setColumnName(0, "a");
        model.setColumnName(1, "b");
        model.setClass(0, String.class);
        model.setObject(1, 0, "x");
        // Only column 0 of row 1 is set, so column 1 reports as unavailable.
        RowModel row = model.getRowModel(1);
        assertEquals("x", row.getObject(0));
        assertEquals(false, row.isAvailable(1));

        Method[] getters = {Dimension.class.getMethod("getWidth"), Object.class.getMethod("toString")};
        RowModel bean = new GenericRowModelAdapter(new Dimension(3, 4), getters);
        // The column name comes from the getter with its get prefix removed.
        assertEquals("Width", bean.getName(0));
        assertEquals(3.0, bean.getObject(0));
        // Index 2 lies past the two getters, so it is unavailable and reads null.
        assertEquals(false, bean.isAvailable(2));
        assertNull(bean.getObject(2));

        SimpleRowModel joined = new SimpleRowModel(row, bean);
        // The row's columns come first, then the bean's, so index 2 is the bean's width.
        assertEquals(4, joined.getColumnCount());
        assertEquals("b", joined.getName(1));
        assertEquals(false, joined.isAvailable(1));
        assertEquals(3.0, joined.getObject(2));

        SimpleRowModel given = new SimpleRowModel(new Object[] {1, null}, new Class[] {Integer.class, String.class}, new Object[] {"i", "s"});
        // A null value marks that column unavailable.
        assertEquals(false, given.isAvailable(1));
    }

    @Test
    public void aColumnWithoutMethodHasTypeObject() {
        RowModel bean = new GenericRowModelAdapter(new Dimension(3, 4), new Method[] {null});
        assertEquals(Object.class, bean.getMembership(0));
    }
}

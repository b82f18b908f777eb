/*
 * Reads small in-memory texts with Tm3TableModel, JSONTableModel and GeoJSONTableModel and checks
 * the resulting names, classes and cells. It also checks that input missing its expected array
 * makes the constructors throw IOException. RowMajorTableModelTest.cells gathers the cells as a
 * names row, then a classes row, then the data rows.
 */
package com.daltevex.data.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class TextTableModelsTest {

    private static InputStream in(String text) {
        return new ByteArrayInputStream(text.getBytes());
    }

    @Test
    public void tm3() throws Exception {
        // The first line gives the names and the second the types; fields after the four typed
        // ones form the row's path. The dates are read as day, month, year and packed as yyyymmdd:
        // 5,3,2001 becomes 20010305.0.
        Tm3TableModel model = new Tm3TableModel(in("Name\tCount\tPrice\tWhen\nSTRING\tINTEGER\tFLOAT\tDATE\n"
                + "\"apple\"\t3\t1.5\t5,3,2001\tFruit\tTree\tApple\npear\t2\t2.0\t1,1,2000\n"));
        Object[][] cells = RowMajorTableModelTest.cells(model);
        // Two extra columns come first, the path and the row name, ahead of the declared Name
        // column.
        assertArrayEquals(new Object[] {"Path", "Name", "Name", "Count", "Price", "When"}, cells[0]);
        // INTEGER and DATE columns report Double.class, the same as FLOAT.
        assertArrayEquals(new Object[] {String[].class, String.class, String.class, Double.class, Double.class, Double.class}, cells[1]);
        // the leaf names the row; a row without a path is named by its index
        assertArrayEquals(new Object[] {new String[] {"Fruit", "Tree", "Apple"}, "Apple", "apple", 3.0, 1.5, 20010305.0}, cells[2]);
        // The quotes around apple are dropped. pear has no path fields, so its Path is an empty
        // array and its name comes out as "1".
        assertArrayEquals(new Object[] {new String[0], "1", "pear", 2.0, 2.0, 20000101.0}, cells[3]);
    }

    @Test
    public void json() throws Exception {
        // a top-level array with whitespace around it
        JSONTableModel model = new JSONTableModel(in(" [{\"a\":1,\"b\":\"x\"},{\"b\":\"y\",\"c\":[1,2],\"a\":null}]\n"));
        // Columns are the keys in first-seen order: a, b, then c. A key missing from a row and an
        // explicit null both give null, and the array [1,2] becomes an Object array.
        assertArrayEquals(new Object[][] {{"a", "b", "c"}, {Object.class, Object.class, Object.class},
                {1, "x", null}, {null, "y", new Object[] {1, 2}}}, RowMajorTableModelTest.cells(model));
    }

    @Test
    public void jsonWithoutItsArrayFails() throws Exception {
        // not JSON, no "data" array, no "features" array
        for (String text : new String[] {"a,b\n1,2\n", "{\"rows\":[]}", "{\"type\":\"FeatureCollection\"}"}) {
            try {
                if (text.contains("Feature")) {
                    // Only the FeatureCollection text goes to GeoJSONTableModel, and that text has
                    // no features array.
                    new GeoJSONTableModel(in(text));
                } else {
                    new JSONTableModel(in(text));
                }
                // Reached only if the constructor accepted the text; the message shows which input
                // it was.
                fail(text);
            } catch (IOException e) {
                // expected
            }
        }
    }

    @Test
    public void geoJson() throws Exception {
        GeoJSONTableModel model = new GeoJSONTableModel(in("{\"type\":\"FeatureCollection\",\"features\":["
                + "{\"type\":\"Feature\",\"properties\":{\"name\":\"A\"},\"geometry\":{\"type\":\"Point\",\"coordinates\":[1,2]}},"
                + "{\"type\":\"Feature\",\"properties\":{\"area\":3.5},\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[0,0],[1,0],[1,1],[0,0]]]}},"
                + "{\"type\":\"Feature\",\"properties\":{},\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[]}},"
                + "{\"type\":\"Feature\",\"properties\":null,\"geometry\":null},{\"type\":\"Feature\",\"properties\":{},\"geometry\":{}}]}"));
        // Every feature becomes a row, even one whose properties or geometry are null or empty.
        assertEquals(5, model.getRowCount());
        // Property columns come in first-seen order, with the geometry column last.
        assertArrayEquals(new Object[] {"name", "area", "geometry"},
                new Object[] {model.getColumnName(0), model.getColumnName(1), model.getColumnName(2)});
        // Geometry cells print as WKT text.
        assertEquals("POINT (1 2)", model.getValueAt(0, 2).toString());
        assertEquals("POLYGON ((0 0, 1 0, 1 1, 0 0))", model.getValueAt(1, 2).toString());
        // A property absent from a feature is null, and the number 3.5 is kept as a BigDecimal.
        assertArrayEquals(new Object[] {null, new java.math.BigDecimal("3.5")}, new Object[] {model.getValueAt(1, 0), model.getValueAt(1, 1)});
        // a polygon without rings, null properties and geometry, a geometry without type: all missing
        assertArrayEquals(new Object[4], new Object[] {model.getValueAt(2, 2), model.getValueAt(3, 0), model.getValueAt(3, 2), model.getValueAt(4, 2)});
    }
}

/*
 * Tests RowMajorTableModel built from string arrays, other table models, a DataReader over
 * tab-delimited text, Java serialisation and a JDBC ResultSet. The cells helper flattens any
 * TableModel into one array whose first two rows are the column names and classes. A single
 * assertArrayEquals therefore compares names, types and values together.
 */
package com.daltevex.data.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import javax.swing.table.TableModel;

import org.junit.Test;

public class RowMajorTableModelTest {

    /**
     * Rows 0 and 1 hold names and classes, and data row i lands at i + 2.
     */
    static Object[][] cells(TableModel model) {
        Object[][] cells = new Object[model.getRowCount() + 2][model.getColumnCount()];
        for (int j = 0; j < model.getColumnCount(); j++) {
            cells[0][j] = model.getColumnName(j);
            cells[1][j] = model.getColumnClass(j);
            for (int i = 0; i < model.getRowCount(); i++) {
                cells[i + 2][j] = model.getValueAt(i, j);
            }
        }
        return cells;
    }

    @Test
    public void fromArraysAndTableModels() throws Exception {
        // Every column is declared String, so any other class seen later comes from parsing. The
        // second column has an empty name and holds only blank or null cells.
        RowMajorTableModel text = new RowMajorTableModel(
                new String[] {"i", "", "d", "s", "b", "t"},
                new Class[] {String.class, String.class, String.class, String.class, String.class, String.class},
                new Object[][] {{"1", " ", "1.5", "x", "true", "2020-01-02"}, {null, null, "2", "3", "FALSE", "2020-01-03 04:05:06"}});
        // Parses the expected dates; the date-only text is expected at midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // parsing infers the types; the nameless blank column is dropped
        assertArrayEquals(new Object[][] {{"i", "d", "s", "b", "t"},
                {Integer.class, Double.class, String.class, Boolean.class, java.util.Date.class},
                {1, 1.5, "x", true, format.parse("2020-01-02 00:00:00")},
                {null, 2.0, "3", false, format.parse("2020-01-03 04:05:06")}}, cells(new RowMajorTableModel(text, true)));
        // a plain copy keeps everything as it is
        assertArrayEquals(cells(text), cells(new RowMajorTableModel(text)));
        // concatenation: the rows of both, nothing more
        RowMajorTableModel both = new RowMajorTableModel(false, text, text);
        // Two rows come from each copy of text.
        assertEquals(4, both.getRowCount());
        assertEquals("3", both.getValueAt(3, 3));
        // a later, wider model gives only the first model's columns
        RowMajorTableModel one = new RowMajorTableModel(new String[] {"a"}, new Class[] {String.class}, new Object[][] {{"x"}});
        // text's rows add only their first cell, "1" and null.
        assertArrayEquals(new Object[][] {{"a"}, {String.class}, {"x"}, {"1"}, {null}}, cells(new RowMajorTableModel(false, one, text)));
    }

    private static TableModel readTab(String text) {
        // as the tab-delimited source reads a file
        TableModel model = new RowMajorTableModel(new PerfectDataReader(new StringReader(text),
                TokenizerFactory.getTabDelimitedInstance(), true, false, "String"));
        // Wrapping in TreeMapTableModel only when a column is empty is what drops a blank column;
        // other models pass through unchanged.
        return TreeMapTableModel.containsEmptyColumn(model) ? new TreeMapTableModel(model) : model;
    }

    @Test
    public void fromDataReader() throws Exception {
        // With a type line, the quoted field loses its quotes and keeps its comma, the blank line
        // adds no row, and an empty Integer cell becomes null.
        assertArrayEquals(new Object[][] {{"Name", "Age", "Score"}, {String.class, Integer.class, Double.class},
                {"Smith, J", 42, 1.5}, {"Jones", null, 2.25}},
                cells(readTab("Name\tAge\tScore\nString\tInteger\tDouble\n\"Smith, J\"\t42\t1.5\n\nJones\t\t2.25\n")));
        // without a type line the types are inferred; the blank separator column is dropped
        assertArrayEquals(new Object[][] {{"Name", "Age", "Score", "When"}, {String.class, Integer.class, Double.class, java.util.Date.class},
                {"Smith", 42, 1.5, new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02")}, {"Jones", null, 2.0, null}},
                cells(readTab("Name\t\tAge\tScore\tWhen\nSmith\t\t42\t1.5\t2020-01-02\nJones\t\t\t2\t\n")));
    }

    @Test
    public void externalizableRoundTrip() throws Exception {
        Geometry point = new GeometryFactory().createPoint(new Coordinate(1, 2));
        // One column name is null, and the second row is all null apart from the Boolean, so the
        // test shows how nulls survive the round trip.
        RowMajorTableModel model = new RowMajorTableModel(new String[] {"d", null, "g", "s", "n"},
                new Class[] {Double.class, Integer.class, Geometry.class, String.class, Boolean.class},
                new Object[][] {{1.5, 7, point, "a", true}, {null, null, null, null, false}});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(model);
        }
        // Read back with a plain ObjectInputStream.
        TableModel read = (TableModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        Object[][] expected = cells(model);
        // A null column name comes back as the empty string; everything else must match.
        expected[0][1] = "";
        assertArrayEquals(expected, cells(read));
    }

    @Test
    public void fromResultSet() throws Exception {
        // An H2 in-memory database that lives as long as this connection.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:rowmajor")) {
            connection.createStatement().execute("CREATE TABLE t (id INT, name VARCHAR(10), price DECIMAL(5,2), w DOUBLE)");
            PreparedStatement insert = connection.prepareStatement("INSERT INTO t VALUES (?, ?, ?, ?)");
            Object[][] rows = {{1, "a", new BigDecimal("2.50"), 0.5}, {2, null, null, null}};
            for (Object[] row : rows) {
                for (int j = 0; j < row.length; j++) {
                    insert.setObject(j + 1, row[j]);
                }
                insert.executeUpdate();
            }
            TableModel model = new RowMajorTableModel(connection.createStatement().executeQuery("SELECT * FROM t ORDER BY id"));
            // Unquoted identifiers are folded to upper case. DECIMAL maps to BigDecimal with its
            // scale, so 2.50 must equal the inserted value exactly.
            assertArrayEquals(new Object[][] {{"ID", "NAME", "PRICE", "W"},
                    {Integer.class, String.class, BigDecimal.class, Double.class},
                    rows[0], rows[1]}, cells(model));
            // SQL NULL in a column of an unmapped type
            assertNull(new RowMajorTableModel(connection.createStatement().executeQuery("SELECT CAST(NULL AS TIME)")).getValueAt(0, 0));
        }
    }
}

/*
 * Checks that SimpleDatabaseModel keeps its names and models in parallel lists when one model is
 * registered under two names. It also checks that AbstractDatabaseModel resolves names on top of
 * three index methods, and that a database keeps its order, names, values and missing cells
 * through Java serialization. The cells helper builds every table the tests use.
 */
package com.daltevex.database;

import static org.junit.Assert.*;

import com.daltevex.data.DataModel;
import com.daltevex.data.DynamicMutableDataModel;
import com.daltevex.data.SimpleDataModel;
import java.io.*;
import org.junit.Test;

public class SimpleDatabaseModelTest {

    /** A one-column, serialisable in-memory table of the values. */
    static DataModel cells(Object... values) {
        // Builds one row per value in a single String column named "v". A null value is stored as
        // given, and the round-trip test expects that cell to read back as not available.
        final DynamicMutableDataModel model = new DynamicMutableDataModel(values.length, 1);
        model.setColumnName(0, "v");
        model.setClass(0, String.class);
        for (int row = 0; row < values.length; row++) {
            model.setObject(row, 0, values[row]);
        }
        return new SimpleDataModel(model);
    }

    @Test
    public void namedModelsByNameAndIndex() {
        final DataModel a = cells("1"), b = cells("2");
        final SimpleDatabaseModel db = new SimpleDatabaseModel();
        db.addDataModel("a", a);
        db.addDataModel("x", b);
        // Model a is added twice, at index 0 as "a" and at index 2 as "b", with "x" between them.
        // Removing "b" must drop the entry at index 2 and not the first occurrence of a at index
        // 0.
        db.addDataModel("b", a);
        assertSame(b, db.getDataModel("x"));
        // Lookup by name in SimpleDatabaseModel itself wants the exact name, unlike the base
        // lookup below.
        assertNull(db.getDataModel("x.txt"));

        // the same model under two names: removing the second keeps names and models in step
        db.removeDataModel("b");
        assertEquals(2, db.getDataModelCount());
        assertEquals("a", db.getDataModelName(0));
        assertSame(a, db.getDataModel(0));
        assertEquals("x", db.getDataModelName(1));
        assertSame(b, db.getDataModel(1));
        assertNull(db.getDataModel("b"));

        // the base lookup goes by index and drops a ".txt" suffix
        AbstractDatabaseModel base = new AbstractDatabaseModel() {
            // Only the three index methods are supplied, so base.getDataModel(String) below runs
            // AbstractDatabaseModel's own search over names through them.
            public DataModel getDataModel(int index) { return db.getDataModel(index); }
            public Object getDataModelName(int index) { return db.getDataModelName(index); }
            public int getDataModelCount() { return db.getDataModelCount(); }
        };
        assertSame(b, base.getDataModel("x.txt"));
        assertSame(a, base.getDataModel("a"));
        // "0" matches no name, so a digit string is never taken as an index.
        assertNull(base.getDataModel("0"));
    }

    @Test
    public void externalizableRoundTrip() throws Exception {
        SimpleDatabaseModel db = new SimpleDatabaseModel();
        db.addDataModel("first", cells("p", null));
        db.addDataModel("second", cells("q"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(db);
        out.close();
        // Reading back gives a new SimpleDatabaseModel. The asserts look up by index and by name
        // so that both the order and the names are checked.
        SimpleDatabaseModel read = (SimpleDatabaseModel) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(2, read.getDataModelCount());
        assertEquals("second", read.getDataModelName(1));
        DataModel first = read.getDataModel("first");
        assertEquals("p", first.getValueAt(0, 0));
        assertFalse(first.isAvailable(1, 0));
        assertEquals("q", read.getDataModel(1).getValueAt(0, 0));
    }
}

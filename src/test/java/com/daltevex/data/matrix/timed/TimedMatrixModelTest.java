/*
 * Turns a column-major data model into a timed matrix keyed by its Date column. It then checks the
 * matrix, its column-vector and time-column views, and a cached copy sent through Java
 * serialization. The shared fixture has a Double column with a gap, a Date column and a String
 * column.
 */
package com.daltevex.data.matrix.timed;

import static org.junit.Assert.*;

import com.daltevex.data.ColumnMajorDataModel;
import com.daltevex.data.column.SimpleColumnModel;
import com.daltevex.data.matrix.vector.timed.TimedVectorModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import org.junit.Test;

public class TimedMatrixModelTest {

    private static SimpleTimedMatrixModel timed() {
        ColumnMajorDataModel dm = new ColumnMajorDataModel();
        dm.addColumnModel(new SimpleColumnModel("v", Double.class, new Object[] {1.5, null, 3.0}));
        dm.addColumnModel(new SimpleColumnModel("date", Date.class,
                new Object[] {new Date(1000), new Date(2000), new Date(3000)}));
        dm.addColumnModel(new SimpleColumnModel("label", String.class, new Object[] {"a", "b", "c"}));
        // With date as the time column, only v remains as a matrix column; the label column is not
        // part of the matrix.
        return new SimpleTimedMatrixModel(dm, "date");
    }

    @Test
    public void dataModelWithDateColumnAsTimedMatrixAndViews() {
        SimpleTimedMatrixModel m = timed();
        assertEquals(1, m.getColumnCount());
        assertEquals(0, m.getColumnIndex("v"));
        assertEquals("date", m.getDatesName());
        // Times read back as millisecond longs, here 2000 from Date(2000).
        assertEquals(2000L, m.getTime(1));
        assertFalse(m.isAvailable(1, 0));
        assertEquals(3.0, m.getDouble(2, 0), 0);
        assertEquals(3000L, m.getTimeColumnModel().getObject(2));

        // The vector view over column 0 has the same rows, gap and times as the matrix.
        TimedVectorModel v = m.getTimedVectorModel(0);
        assertEquals(3, v.getRowCount());
        assertEquals(1.5, v.getDouble(0), 0);
        assertEquals(3000L, v.getTime(2));
        assertTrue(v.isAvailable(0));
        assertFalse(v.isAvailable(1));
    }

    @Test
    public void cacheRoundTripKeepsValuesGapsAndTimes() throws Exception {
        // The read-back cache must keep the names, the gap and the times, and its times come back
        // as Date objects through getTimestamp.
        CacheTimedMatrixModel cache = new CacheTimedMatrixModel(timed(), false, true, false);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(cache);
        }
        CacheTimedMatrixModel copy = (CacheTimedMatrixModel) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(3, copy.getRowCount());
        assertEquals("v", copy.getColumnName(0));
        assertEquals("date", copy.getDatesName());
        assertFalse(copy.isAvailable(1, 0));
        assertEquals(3.0, copy.getDouble(2, 0), 0);
        assertEquals(new Date(2000), copy.getTimestamp(1));
        assertEquals(new Date(3000), copy.getTimestampColumnModel().getObject(2));
    }
}

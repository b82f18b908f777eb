/*
 * Exercises column models: plain columns with gaps, their serializable copies and caches, renaming
 * wrappers, columns that convert another column's values, and column views taken from a data
 * model. Each test builds a small source column or model, wraps it, and compares what the wrapper
 * reports with the source values.
 */
package com.daltevex.data.column;

import static org.junit.Assert.assertEquals;

import com.daltevex.data.DynamicMutableDataModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;

public class ColumnModelTest {

    @Test
    public void copiesKeepValuesAndAvailability() throws Exception {
        SimpleColumnModel<Double> simple = new SimpleColumnModel<Double>("d", Double.class, new Object[] {1.5, null, 3.0}, true);
        // Null entries count as unavailable, so three values with one null give 2.
        assertEquals(2, ColumnHelper.getAvailableCount(simple));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // The copy made by the copy constructor, not the original, goes through Java
        // serialization; the read-back copy keeps the editable flag, the values and the gap.
        out.writeObject(new SimpleColumnModel<Double>(simple));
        out.close();
        SimpleColumnModel copy = (SimpleColumnModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(true, copy.isEditable());
        assertEquals(3.0, copy.getObject(2));
        assertEquals(false, copy.isAvailable(1));

        CacheColumnModel cache = new CacheColumnModel(simple, false);
        // The cache was filled before this write, so it still returns the old 1.5.
        simple.setObject(0, 9.0);
        assertEquals(1.5, cache.getObject(0));

        MutableColumnModel<String> mutable = new MutableColumnModel<String>(String.class, "m");
        mutable.addObject("p");
        mutable.addObject(null);
        NamedColumnModel named = new NamedColumnModel(mutable, "renamed");
        // The renaming wrapper passes writes through to the wrapped column, which then holds q at
        // row 1.
        named.setObject(1, "q");
        assertEquals("renamed", named.getName());
        assertEquals("q", mutable.getObject(1));
    }

    @Test
    public void derivedColumnsConvertTheSourceValues() throws Exception {
        SimpleColumnModel numbers = new SimpleColumnModel("t", Long.class, new Object[] {1000000000L, 10000000000L, null});
        LongDateColumnModel dates = new LongDateColumnModel(numbers);
        // 1000000000 comes back as 1000000000000 ms, so it is read as seconds, while 10000000000
        // is kept as milliseconds; the null row stays unavailable.
        assertEquals(new Date(1000000000000L), dates.getObject(0));
        assertEquals(new Date(10000000000L), dates.getObject(1));
        assertEquals(false, dates.isAvailable(2));
        assertEquals("2001", new FormatColumnModel(dates, new SimpleDateFormat("yyyy")).getObject(0));

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleColumnModel text = new SimpleColumnModel("s", String.class, new Object[] {"2020-01-02"});
        assertEquals(day.parse("2020-01-02"), new StringDateColumnModel(text, day).getObject(0));
    }

    @Test
    public void viewsOfADataModel() {
        DynamicMutableDataModel model = new DynamicMutableDataModel(2, 2);
        model.setColumnName(0, "a");
        model.setClass(0, Integer.class);
        model.setObject(1, 0, 4);
        ColumnModel column = model.getColumnModel(0);
        assertEquals("a", column.getName());
        assertEquals(Integer.class, column.getMembership());
        // Only row 1 was set, so row 0 of the column view is unavailable.
        assertEquals(false, column.isAvailable(0));
        assertEquals(4, column.getObject(1));

        ColumnNameColumnModel names = new ColumnNameColumnModel(model);
        assertEquals("a", names.getObject(0));
        // Column 1 never got a name, so its row in the names column is unavailable.
        assertEquals(false, names.isAvailable(1));
    }
}

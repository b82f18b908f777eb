/*
 * Checks that a column-major model built from column models fires change events, saves itself as
 * tab-separated text, reads through the columns of another model, and answers a failed lookup with
 * no column.
 */
package com.daltevex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.daltevex.data.column.SimpleColumnModel;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ColumnMajorDataModelTest {

    @Test
    public void addedColumnsAreSeenByListenersAndSaved() throws Exception {
        final List<MutableDataEvent> events = new ArrayList<MutableDataEvent>();
        ColumnMajorDataModel model = new ColumnMajorDataModel();
        // Only whole-model change events are recorded, and each added column must fire one.
        model.addMutableDataListener(new MutableDataListener() {
            public void mutableDataChanged(MutableDataEvent event) {
            }

            public void mutableDataChangedAll(MutableDataEvent event) {
                events.add(event);
            }
        });
        model.addColumnModel(new SimpleColumnModel("a", Integer.class, new Object[] {1, null}));
        model.addColumnModel(new SimpleColumnModel("b", String.class, new Object[] {"x", "y"}));

        assertEquals(2, events.size());
        assertSame(model, events.get(1).getModel());
        // A whole-model event names the model and gives row -1, not a single row.
        assertEquals(-1, events.get(1).getRow());

        StringWriter out = new StringWriter();
        model.save(out);
        String n = System.lineSeparator();
        // The saved text holds the names, then the class names, then the rows; the null cell is
        // written as n.a., and no line separator follows the last row.
        assertEquals("a\tb" + n + "java.lang.Integer\tjava.lang.String" + n + "1\tx" + n + "n.a.\ty", out.toString());
    }

    @Test
    public void readsThroughTheColumnsOfAnotherModel() {
        DynamicMutableDataModel source = new DynamicMutableDataModel(2, 1);
        source.setColumnName(0, "n");
        source.setClass(0, Integer.class);
        source.setObject(0, 0, 7);
        ColumnMajorDataModel model = new ColumnMajorDataModel(source);
        // This value is set after the model was built, yet row 1 must still read 8, so the columns
        // are not a snapshot.
        source.setObject(1, 0, 8);

        assertEquals(8, model.getValueAt(1, 0));
    }

    @Test
    public void aFailedLookupGivesNoColumnModel() {
        ColumnMajorDataModel model = new ColumnMajorDataModel();
        model.addColumnModel(new SimpleColumnModel("a", Integer.class, new Object[] {1}));

        // The unknown name must not throw here; its index gives a null column model.
        assertNull(model.getColumnModel(model.getColumnIndex("b")));
    }
}

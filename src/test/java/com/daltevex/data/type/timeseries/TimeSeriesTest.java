/*
 * Exercises the time series types: in-memory series and their copy constructors, regular and
 * irregular numerical series, duplicates, composites, and series read from columns of a
 * ColumnMajorDataModel. It also covers an event series that notifies listeners when events change.
 * Most checks compare min and max times and values after each change.
 */
package com.daltevex.data.type.timeseries;

import static org.junit.Assert.*;

import com.daltevex.data.ColumnMajorDataModel;
import com.daltevex.data.column.SimpleColumnModel;

import org.junit.Test;

public class TimeSeriesTest {

    @Test
    public void inMemorySeries() {
        SimpleTimeSeries<String> s = new SimpleTimeSeries<String>(String.class);
        s.addValue(20L, "b");
        s.addValue(10L, "a");
        assertEquals(10L, s.getMinTime());
        assertEquals(20L, s.getMaxTime());
        // Values added out of time order keep that order in the copy: index 1 holds "a", the
        // second value added, while the min and max times are still 10 and 20.
        assertEquals("a", new SimpleTimeSeries<String>(s).getValue(1));

        DoubleNumericalTimeSeries d = new DoubleNumericalTimeSeries();
        d.addValue(1L, 2.0);
        d.addValue(2L, -1.0);
        assertEquals(-1.0, d.getMinValue(), 0);
        // The copy keeps the item count, the extremes and the Double element type.
        SimpleNumericalTimeSeries<Double> n = new SimpleNumericalTimeSeries<Double>(d);
        assertEquals(2, n.getItemCount());
        assertEquals(2.0, n.getMaxValue(), 0);
        assertEquals(Double.class, n.getType());
    }

    @Test
    public void sampledSeriesDuplicateAndComposite() {
        RegularNumericalTimeSeries<Integer> r = new RegularNumericalTimeSeries<Integer>(Integer.class, 1000L, 60);
        r.setValues(new Integer[] {1, 2, 3});
        // Times start at 1000 and step by 60, so item 2 is at 1000 + 2 * 60 = 1120.
        assertEquals(1120L, r.getTime(2));

        // The times are given unsorted.
        IrregularNumericalTimeSeries<Integer> ir =
                new IrregularNumericalTimeSeries<Integer>(Integer.class, new Long[] {5000L, 2000L, 9000L});
        ir.setValues(new Integer[] {4, 5, 6});
        // duplicate makes a series with the same times and new values; the original keeps its own
        // values, as the check on ir below shows.
        NumericalTimeSeries<Integer> dup = ir.duplicate(new Integer[] {7, 8, 9});
        assertEquals(9000L, dup.getTime(2));
        assertEquals(Integer.valueOf(8), dup.getValue(1));
        // The minimum time is 2000 even though 5000 is listed first.
        assertEquals(2000L, dup.getMinTime());
        assertEquals(Integer.valueOf(5), ir.getValue(1));

        CompositeTimeSeries<Integer> c = new CompositeTimeSeries<Integer>(r);
        c.addTimeSeries(dup);
        assertEquals(6, c.getItemCount());
        // The composite lists r's three items and then dup's, without re-sorting by time. So item
        // 3 is dup's first, at 5000, and item 4 has value 8.
        assertEquals(5000L, c.getTime(3));
        assertEquals(8, c.getValue(4));
        // The bounds span both parts: 1000 comes from r and 9000 from dup.
        assertEquals(1000L, c.getMinTime());
        assertEquals(9000L, c.getMaxTime());
    }

    @Test
    public void seriesOverDataModelColumns() {
        ColumnMajorDataModel dm = new ColumnMajorDataModel();
        dm.addColumnModel(new SimpleColumnModel("t", Long.class, new Object[] {30L, 10L, 20L}));
        dm.addColumnModel(new SimpleColumnModel("s", String.class, new Object[] {"x", "y", "z"}));
        dm.addColumnModel(new SimpleColumnModel("v", Double.class, new Object[] {1.0, 5.0, -2.0}));

        // This series covers rows 1 and 2 only: times 10 and 20 come from column 0 and values y
        // and z from column 1, so row 0 at time 30 is left out.
        DataModelTimeSeries s = new DataModelTimeSeries(dm, 0, 1, 1, 2);
        assertEquals(2, s.getItemCount());
        assertEquals("z", s.getValue(1));
        assertEquals(10L, s.getMinTime());
        assertEquals(20L, s.getMaxTime());

        // Built over all three rows of columns 0 and 2: values range from -2.0 to 5.0, and the
        // latest time is 30, from the first row.
        DataModelNumericalTimeSeries n = new DataModelNumericalTimeSeries(dm, 0, 2);
        assertEquals(Double.class, n.getType());
        assertEquals(-2.0, n.getMinValue());
        assertEquals(5.0, n.getMaxValue());
        assertEquals(30L, n.getMaxTime());
    }

    @Test
    public void eventSeriesFollowsMovedEvents() {
        AbstractEvent a = new AbstractEvent(5L) { };
        AbstractEvent b = new AbstractEvent(8L) { };
        EventTimeSeries<AbstractEvent> s = new EventTimeSeries<AbstractEvent>(AbstractEvent.class);
        final int[] changes = {0};
        s.addListener(new EventTimeSeries.Listener() {
            public void timeSeriesChanged() {
                changes[0]++;
            }
        });
        s.addEvent(a);
        s.addEvent(b);
        a.setTime(50L);
        // Two adds and one move of a give three notifications; the move also raises the max time
        // to 50.
        assertEquals(3, changes[0]);
        assertEquals(8L, s.getMinTime());
        assertEquals(50L, s.getMaxTime());

        s.removeEvent(a);
        a.setTime(1L);
        // Removing a notifies once more, and moving it afterwards does not, so the series no
        // longer follows it; the max time falls back to 8.
        assertEquals(4, changes[0]);
        assertEquals(8L, s.getMaxTime());
    }

    @Test
    public void newValuesReplaceTheBounds() {
        IrregularNumericalTimeSeries<Integer> ir =
                new IrregularNumericalTimeSeries<Integer>(Integer.class, new Long[] {1L, 2L});
        ir.setValues(new Integer[] {0, 9});
        // The second setValues recomputes the bounds from the new values rather than widening the
        // old range of 0 to 9.
        ir.setValues(new Integer[] {3, 5});
        assertEquals(Integer.valueOf(3), ir.getMinValue());
        assertEquals(Integer.valueOf(5), ir.getMaxValue());

        RegularNumericalTimeSeries<Integer> r = new RegularNumericalTimeSeries<Integer>(Integer.class, 0L, 1);
        r.setValues(new Integer[] {9, 0});
        // A regular series likewise takes its bounds only from the latest values.
        r.setValues(new Integer[] {5, 3});
        assertEquals(Integer.valueOf(3), r.getMinValue());
        assertEquals(Integer.valueOf(5), r.getMaxValue());
    }
}

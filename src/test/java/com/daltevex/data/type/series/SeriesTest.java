/*
 * Checks that DoubleSeries parses text, tracks its min and max, and survives serialization. Also
 * checks the sorted views OrderedSeries and IndexSeries built over a SimpleSeries.
 */
package com.daltevex.data.type.series;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class SeriesTest {

    @Test
    public void doubleSeriesParsesAndTracksMinMax() throws Exception {
        // The empty field between ';;' is skipped, so three items remain.
        DoubleSeries series = new DoubleSeries("1.0;-2.5;;4");
        assertEquals(3, series.getItemCount());
        assertEquals(-2.5, series.getMinValue(), 0);
        assertEquals(4.0, series.getMaxValue(), 0);
        // toString joins the parsed doubles with ';', so 4 comes back as 4.0.
        assertEquals("1.0;-2.5;4.0", series.toString());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(series);
        }
        // Serialization must also restore the min and max, not just the text.
        DoubleSeries copy = (DoubleSeries) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("1.0;-2.5;4.0", copy.toString());
        assertEquals(-2.5, copy.getMinValue(), 0);
    }

    @Test
    public void indexAndOrderedSeriesSortTheValues() {
        SimpleSeries<Integer> a = new SimpleSeries<Integer>(Integer.class);
        for (int v : new int[]{3, 1, 3}) {
            a.addValue(v);
        }
        SimpleSeries<Integer> b = new SimpleSeries<Integer>(Integer.class);
        b.addValue(2);

        OrderedSeries<Integer> ordered = new OrderedSeries<Integer>(a);
        assertEquals(Integer.class, ordered.getType());
        assertEquals(Arrays.asList(1, 3, 3), Arrays.asList(ordered.getValue(0), ordered.getValue(1), ordered.getValue(2)));
        // The ordered view sorts its own values, while the source series keeps insertion order.
        assertEquals("3;1;3", a.toString());

        IndexSeries<Integer> index = new IndexSeries<Integer>(a);
        // The index holds distinct values in ascending order, so the repeated 3 appears once.
        assertEquals(Arrays.asList(1, 3), index.getValueList());
        index.add(b);
        assertEquals(3, index.getValueCount());
        // After 2 is added the index is [1, 2, 3], so 3 is at position 2; an absent value gives
        // -1.
        assertEquals(2, index.getIndex(3));
        assertEquals(-1, index.getIndex(5));
        assertTrue(index.contains(2));
        assertEquals(1, index.getMin());
        assertEquals(3, index.getMax());
    }
}

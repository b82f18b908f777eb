package com.daltevex.data.type.series;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Series holding the values of another series sorted in ascending order.
 */
public final class OrderedSeries<T> implements Series<T> {

    /**
     * Values ordered in ascending order.
     */
    private final List<T> values;

    /**
     * Type of the values.
     */
    private final Class<? extends T> type;

    /**
     * Constructs an ordered series.
     *
     * @param series the series used to calculate the ordered series.
     */
    public OrderedSeries(Series<T> series) {
        this.type = series.getType();
        // Items are copied first, so the source series is left in its own order.
        this.values = new ArrayList<T>(series.getItemCount());
        for (int i = 0; i < series.getItemCount(); i++) {
            values.add(series.getValue(i));
        }

        // Sort values by their natural ordering
        Collections.sort((List) values);
    }

    public Class<? extends T> getType() {
        return type;
    }

    public T getValue(int index) {
        return values.get(index);
    }

    public int getItemCount() {
        return values.size();
    }
}

package com.daltevex.data.type.series;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple implementation of a series.
 */
public class SimpleSeries<T> implements Series<T> {

    /**
     * The series as a list of values.
     */
    protected List<T> series;

    /**
     * Type of the series.
     */
    protected Class<? extends T> type;

    /**
     * Constructs a simple series of the specified value type.
     *
     * @param type the type of values.
     */
    public SimpleSeries(Class<? extends T> type) {
        this.type = type;
        // Values are kept in insertion order, and nulls and duplicates are allowed.
        this.series = new ArrayList<T>();
    }

    public Class<? extends T> getType() {
        return type;
    }

    public void addValue(T value) {
        series.add(value);
    }

    public T getValue(int index) {
        return series.get(index);
    }

    public int getItemCount() {
        return series.size();
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < getItemCount(); i++) {
            buffer.append(getValue(i));
            // A separator goes between items only, never after the last one, so the string can be
            // parsed by DoubleSeries(String). For example, 1.0 and 2.5 give "1.0;2.5".
            if (i < getItemCount() - 1) {
                buffer.append(";");
            }
        }
        return buffer.toString();
    }
}

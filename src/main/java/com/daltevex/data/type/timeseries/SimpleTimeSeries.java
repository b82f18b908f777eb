package com.daltevex.data.type.timeseries;

import java.util.ArrayList;
import java.util.List;

/**
 * A time series identified by times.
 */
public final class SimpleTimeSeries<T> implements TimeSeries<T> {

    /**
     * The times in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time.
     */
    private final List<Long> times;

    /**
     * The values for the times.
     */
    private final List<T> values;

    /**
     * The minimum time in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time.
     */
    private Long minTime = Long.MAX_VALUE;

    /**
     * The maximum time in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time.
     */
    private Long maxTime = Long.MIN_VALUE;

    /**
     * The type of the time series value.
     */
    private final Class<? extends T> type;

    /**
     * Constructs a time series by a generic time series. Afterwards {@link #getValue(int)} will
     * return the values of the specified time series.
     *
     * @param series of generic values
     */
    public SimpleTimeSeries(TimeSeries<T> series) {
        // The pairs are copied in the source order, and the bounds are recomputed through
        // addValue.
        this(series.getType());
        for (int i = 0; i < series.getItemCount(); i++) {
            addValue(series.getTime(i), series.getValue(i));
        }
    }

    /**
     * Constructs a empty time series of the specified type.
     *
     * @param type the type of the values
     */
    public SimpleTimeSeries(Class<? extends T> type) {
        this.type = type;
        times = new ArrayList<Long>();
        values = new ArrayList<T>();
    }

    public Class<? extends T> getType() {
        return type;
    }

    public long getTime(int index) {
        return times.get(index);
    }

    public T getValue(int index) {
        return values.get(index);
    }

    public int getItemCount() {
        return times.size();
    }

    public long getMinTime() {
        return minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    /**
     * Adds a time and an associated value to this time series.
     *
     * @param time the time to add
     * @param value the value of the specified time
     */
    public void addValue(Long time, T value) {
        // Times need not be sorted, and duplicate times are kept as separate entries.
        times.add(time);
        values.add(value);
        // A null time throws here after both lists have grown. While the series is empty, the
        // bounds read Long.MAX_VALUE and Long.MIN_VALUE.
        if (time < minTime) {
            minTime = time;
        }
        if (time > maxTime) {
            maxTime = time;
        }
    }
}

package com.daltevex.data.type.timeseries;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for a general time series of numbers.
 */
public class SimpleNumericalTimeSeries<T extends Number> implements NumericalTimeSeries<T> {

    /**
     * The times in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time.
     */
    private List<Long> times;

    /**
     * The values for the times.
     */
    private List<T> values;

    /**
     * The minimum time in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time.
     */
    private Long minTime = Long.MAX_VALUE;

    /**
     * The maximum time in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time.
     */
    private Long maxTime = Long.MIN_VALUE;

    /**
     * The minimum value.
     */
    private T minValue;

    /**
     * The maximum values.
     */
    private T maxValue;

    /**
     * Type of the numerical time series.
     */
    private Class<? extends T> type;

    /**
     * Construct a numerical time series based on a generic time series.
     *
     * @param series the time series whose values are copied
     */
    @SuppressWarnings({"unchecked"})
    public SimpleNumericalTimeSeries(TimeSeries<T> series) {
        // The unchecked cast assumes the source type extends T. A non-Number value makes the
        // assertion in addValue fail when assertions are enabled.
        this(series.getType());
        for (int i = 0; i < series.getItemCount(); i++) {
            addValue(series.getTime(i), (T) series.getValue(i));
        }
    }

    /**
     * Constructs a empty time series of the specified type.
     *
     * @param type the type of the numerical time series
     */
    public SimpleNumericalTimeSeries(Class<? extends T> type) {
        // This check runs only when assertions are enabled.
        assert Number.class.isAssignableFrom(type) : "Invalid type " + type;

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
        // Null values are accepted and stored but skipped when computing the value bounds.
        assert value == null || value instanceof Number : value + ", " + (value != null ? value.getClass() : "null");
        times.add(time);
        values.add(value);
        // A null time throws here after both lists have already been appended.
        if (time < minTime) {
            minTime = time;
        }
        if (time > maxTime) {
            maxTime = time;
        }

        // A null value skips the bounds, so minValue and maxValue stay null when all values are
        // null.
        if (value instanceof Number) {
            if (minValue == null || value.doubleValue() < minValue.doubleValue()) {
                minValue = value;
            }
            if (maxValue == null || value.doubleValue() > maxValue.doubleValue()) {
                maxValue = value;
            }
        }
    }

    public T getMinValue() {
        return minValue;
    }

    public T getMaxValue() {
        return maxValue;
    }
}

package com.daltevex.data.type.timeseries;

import java.util.ArrayList;
import java.util.List;

/**
 * Specialized implementation for a time series of double numbers.
 */
public final class DoubleNumericalTimeSeries implements NumericalTimeSeries<Double> {

    /**
     * The times in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time.
     */
    private final List<Long> times;

    /**
     * The values for the times.
     */
    private final List<Double> values;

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
    private Double minValue;

    /**
     * The maximum values.
     */
    private Double maxValue;

    /**
     * Constructs a empty time series.
     */
    public DoubleNumericalTimeSeries() {
        // The two lists are kept in parallel, and index i pairs times[i] with values[i].
        times = new ArrayList<Long>();
        values = new ArrayList<Double>();
    }

    public Class<? extends Double> getType() {
        return Double.class;
    }

    public long getTime(int index) {
        return times.get(index);
    }

    public Double getValue(int index) {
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
    public void addValue(Long time, Double value) {
        // Both values are appended before the bounds are checked, so a null time or value throws
        // after the lists have already grown.
        times.add(time);
        values.add(value);
        // While empty, the time bounds read Long.MAX_VALUE and Long.MIN_VALUE, and the value
        // bounds read null.
        if (time < minTime) {
            minTime = time;
        }
        if (time > maxTime) {
            maxTime = time;
        }

        // Comparison unboxes the values, so NaN never replaces a bound and never becomes the first
        // one's rival.
        if (minValue == null || value < minValue) {
            minValue = value;
        }
        if (maxValue == null || value > maxValue) {
            maxValue = value;
        }
    }

    public Double getMinValue() {
        return minValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }
}

package com.daltevex.data.type.timeseries;

/**
 * Specialized implementation for a regular time series of numbers with a equidistant distance between values.
 *
 * @param <T> the number type.
 */
public class RegularNumericalTimeSeries<T extends Number> implements DuplicableNumericalTimeSeries<T> {

    /**
     * The values for the times.
     */
    private T[] values;

    /**
     * The first time in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time from which all values are equidistant.
     */
    private Long startTime;

    /**
     * The time distance between values.
     */
    private Long interval;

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
     * Constructs a time series of the specified type with the specified start time and interval.
     *
     * @param type the type of the values in the time series
     * @param startTime the start time in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time
     * @param interval the time distance between the values in the time series
     */
    @SuppressWarnings({"unchecked"})
    public RegularNumericalTimeSeries(Class<? extends T> type, Long startTime, long interval) {
        assert Number.class.isAssignableFrom(type) : "Invalid type " + type;

        this.type = type;
        this.startTime = startTime;
        this.interval = interval;
    }

    @SuppressWarnings({"unchecked"})
    public NumericalTimeSeries<T> duplicate(T[] values) {
        // The duplicate shares the start time and interval, and only the values differ.
        RegularNumericalTimeSeries<T> result = new RegularNumericalTimeSeries<T>(type, startTime, interval);
        result.setValues(values);
        return result;
    }

    public Class<? extends T> getType() {
        return type;
    }

    public long getTime(int index) {
        // The time is computed from the start and the step. For example, start 1000 and interval
        // 60 give 1120 for index 2. The product of index and interval is a long, so it overflows
        // only for very large values.
        return startTime + index * interval;
    }

    public T getValue(int index) {
        return values[index];
    }

    public int getItemCount() {
        return values.length;
    }

    public long getMinTime() {
        return startTime;
    }

    public long getMaxTime() {
        // This is the end of the last interval, one step past the last sample. For example, 3
        // values, start 0 and interval 10 give 30, while the last time is 20.
        return (startTime + values.length * interval);
    }

    /**
     * Sets the values of the time series.
     *
     * @param values the values of the time series
     */
    @SuppressWarnings({"unchecked"})
    public void setValues(T[] values) {
        this.values = values;
        // The bounds come from these values alone, and a null element throws.
        minValue = null;
        maxValue = null;
        for (T number : values) {
            if (minValue == null || number.doubleValue() < minValue.doubleValue()) {
                minValue = number;
            }
            if (maxValue == null || number.doubleValue() > maxValue.doubleValue()) {
                maxValue = number;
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

package com.daltevex.data.type.timeseries;

/**
 * Specialized implementation for an irregular time series of numbers with given times.
 *
 * @param <T> the number type.
 */
public class IrregularNumericalTimeSeries<T extends Number> implements DuplicableNumericalTimeSeries<T> {

    /**
     * The values for the times.
     */
    private T[] values;

    /**
     * The times in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time.
     */
    private Long[] times;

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
     * Constructs a time series of the specified type with the specified times.
     *
     * @param type the type of the values in the time series
     * @param times the times in the time series
     */
    @SuppressWarnings({"unchecked"})
    public IrregularNumericalTimeSeries(Class<? extends T> type, Long[] times) {
        // This check runs only when assertions are enabled.
        assert Number.class.isAssignableFrom(type) : "Invalid type " + type;

        // The array is stored, not copied, so duplicates share it and outside changes affect every
        // sharing series.
        this.times = times;
        // A null element throws when unboxed.
        for (Long time : times) {
            if (time < minTime) {
                minTime = time;
            }
            if (time > maxTime) {
                maxTime = time;
            }

        }
        this.type = type;
    }

    @SuppressWarnings({"unchecked"})
    public NumericalTimeSeries<T> duplicate(T[] values) {
        // The duplicate reuses the same times array and only gets new values. The values array
        // should be as long as the times array.
        IrregularNumericalTimeSeries<T> result = new IrregularNumericalTimeSeries<T>(type, times);
        result.setValues(values);
        return result;
    }

    public Class<? extends T> getType() {
        return type;
    }

    public long getTime(int index) {
        return times[index];
    }

    public T getValue(int index) {
        return values[index];
    }

    public int getItemCount() {
        // The count comes from values, which stay null until setValues is called, so calling this
        // earlier throws.
        return values.length;
    }

    public long getMinTime() {
        return minTime;
    }

    public long getMaxTime() {
        return maxTime;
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

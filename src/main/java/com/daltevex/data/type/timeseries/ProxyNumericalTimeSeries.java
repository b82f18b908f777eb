package com.daltevex.data.type.timeseries;

/**
 * Base class for numerical time series that take their times and item count from an inner numerical time series.
 *
 * @param <T> the expected Number type of this proxy numerical time series
 * @param <V> the Number type of the inner time series
 */
public abstract class ProxyNumericalTimeSeries<T extends Number, V extends Number> implements NumericalTimeSeries<T> {

    private final Class<T> type;

    /**
     * Times, bounds and counts are delegated, while subclasses supply the values.
     */
    private final NumericalTimeSeries<V> timeSeries;

    /**
     * Constructs a proxy numerical time series.
     *
     * @param type the type of the value of this time series
     * @param timeSeries the time series where the times are obtained
     */
    public ProxyNumericalTimeSeries(Class<T> type, NumericalTimeSeries<V> timeSeries) {
        this.type = type;
        this.timeSeries = timeSeries;
    }

    /**
     * The times are read live from the inner series, so changes to it show through here.
     */
    public long getTime(int index) {
        return timeSeries.getTime(index);
    }

    public long getMinTime() {
        return timeSeries.getMinTime();
    }

    public long getMaxTime() {
        return timeSeries.getMaxTime();
    }

    public Class<T> getType() {
        return type;
    }

    public int getItemCount() {
        return timeSeries.getItemCount();
    }

    /**
     * Returns the inner time series.
     *
     * @return the inner time series
     */
    protected NumericalTimeSeries<V> getTimeSeries() {
        return timeSeries;
    }
}

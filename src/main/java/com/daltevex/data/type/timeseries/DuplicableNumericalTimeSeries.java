package com.daltevex.data.type.timeseries;

/**
 * A numerical time series that can make a copy of its time axis with other values.
 *
 * @param <T> the number type
 */
public interface DuplicableNumericalTimeSeries<T extends Number> extends NumericalTimeSeries<T> {

    /**
     * Returns a new series with the same times and the specified values.
     */
    NumericalTimeSeries<T> duplicate(T[] values);
}

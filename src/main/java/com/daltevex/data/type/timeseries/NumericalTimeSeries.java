package com.daltevex.data.type.timeseries;

/**
 * A time series of numbers.
 *
 * @param <T> the number type
 */
public interface NumericalTimeSeries<T extends Number> extends TimeSeries<T> {
}

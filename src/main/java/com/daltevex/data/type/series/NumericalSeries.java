package com.daltevex.data.type.series;

/**
 * A series of numbers.
 */
public interface NumericalSeries<T> extends Series<T> {
}

package com.daltevex.data.type.timeseries;

/**
 * Indexed pairs of a time in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time (ms)
 * and a value; an empty series has minimum time Long.MAX_VALUE and maximum time Long.MIN_VALUE.
 *
 * @param <T> the value type
 */
public interface TimeSeries<T> {

    Class<? extends T> getType();

    long getTime(int index);

    T getValue(int index);

    int getItemCount();

    /**
     * For an empty series this is Long.MAX_VALUE, which leaves a minimum taken over several series
     * unchanged.
     */
    long getMinTime();

    long getMaxTime();
}

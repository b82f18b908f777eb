package com.daltevex.data.type.timeseries;

import java.util.ArrayList;
import java.util.List;

/**
 * Composite time series consisting of several time series.
 */
public final class CompositeTimeSeries<T> implements TimeSeries {

    /**
     * The time series of the composite consisting of several other time series.
     */
    final List<TimeSeries> seriesList;

    /**
     * The minimum time index in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time.
     */
    private Long minTime = Long.MAX_VALUE;

    /**
     * The maximum time in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time.
     */
    private Long maxTime = Long.MIN_VALUE;

    /**
     * This is the running total of the item counts of the added series, taken when each series was
     * added. A later growth in a child series is not counted.
     */
    private int itemCount = 0;

    /**
     * The type of the time series value.
     */
    private final Class type;

    /**
     * Calculates the composite time series of a list of time series.
     *
     * @param series the time series to add to the composite
     */
    public CompositeTimeSeries(TimeSeries<T> series) {
        this.seriesList = new ArrayList<TimeSeries>();
        this.type = series.getType();

        addTimeSeries(series);
    }

    public Class getType() {
        return type;
    }

    /**
     * The children are laid end to end. For example, with counts 3 and 2, index 4 maps to index 1
     * of the second child.
     */
    public long getTime(int index) {
        int total = 0;
        for (TimeSeries series : seriesList) {
            if (index < total + series.getItemCount()) {
                return series.getTime(index - total);
            }
            total += series.getItemCount();
        }
        // Out-of-range indexes give 0 here instead of throwing.
        return 0L;
    }

    public Object getValue(int index) {
        int total = 0;
        for (TimeSeries series : seriesList) {
            if (index < total + series.getItemCount()) {
                return series.getValue(index - total);
            }
            total += series.getItemCount();
        }
        // Out-of-range indexes return the Integer 0, even when the type is not numeric.
        return 0;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * With no items, minTime stays at Long.MAX_VALUE and maxTime at Long.MIN_VALUE.
     */
    public long getMinTime() {
        return minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void addTimeSeries(TimeSeries<T> series) {
        seriesList.add(series);
        // The child bounds are read once. Bounds that a child changes later are not picked up.
        long localMinTime = series.getMinTime();
        long localMaxTime = series.getMaxTime();
        if (localMinTime < minTime) {
            minTime = localMinTime;
        }
        if (localMaxTime > maxTime) {
            maxTime = localMaxTime;
        }
        itemCount += series.getItemCount();
    }
}

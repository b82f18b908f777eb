package com.daltevex.data.type.timeseries;

import com.daltevex.data.DataModel;

/**
 * Implementation of a time series using a {@link DataModel} as a back-end.
 */
public final class DataModelTimeSeries implements TimeSeries {

    /**
     * The model containing the original data.
     */
    private final DataModel model;

    /**
     * The column containing the date time information.
     */
    private final int timeColumn;

    /**
     * The column containing the values of the time series.
     */
    private final int valueColumn;

    /**
     * The minimum time index in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time.
     */
    private Long minTime = Long.MAX_VALUE;

    /**
     * The maximum time in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time.
     */
    private Long maxTime = Long.MIN_VALUE;

    /**
     * The row offset determines the start row of this series by adding the specified value to the index passed to {@link #getValue(int)}.
     */
    private final int rowOffset;

    /**
     * The number of values in this time series.
     */
    private final int itemCount;

    /**
     * Construct a time series out of the specified columns of the model.
     *
     * @param model the model containing the original data
     * @param timeColumn the time column in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time
     * @param valueColumn the value column
     */
    public DataModelTimeSeries(DataModel model, int timeColumn, int valueColumn) {
        // The whole model is covered, starting at row 0.
        this(model, timeColumn, valueColumn, 0, model.getRowCount());
    }

    /**
     * Construct a time series out of the specified columns of the model. Afterwards {@link #getValue(int)} will
     * return values starting at the specified row offset.
     *
     * @param model the model containing the original data
     * @param timeColumn the time column in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time
     * @param valueColumn the value column
     * @param rowOffset the offset added to the index passed to {@link #getValue(int)}
     * @param itemCount the total of rows
     */
    public DataModelTimeSeries(DataModel model, int timeColumn, int valueColumn, int rowOffset, int itemCount) {
        this.model = model;
        this.timeColumn = timeColumn;
        this.valueColumn = valueColumn;
        this.rowOffset = rowOffset;
        this.itemCount = itemCount;

        // Bounds are computed once from the rows rowOffset to rowOffset + itemCount - 1. Later
        // edits to the model are not reflected in them.
        for (int i = 0; i < this.itemCount; i++) {
            // Each time cell must hold a non-null Number, or this loop throws.
            long time = getTime(i);
            // With itemCount 0, minTime stays at Long.MAX_VALUE and maxTime at Long.MIN_VALUE.
            if (time < minTime) {
                minTime = time;
            }
            if (time > maxTime) {
                maxTime = time;
            }
        }
    }

    public Class getType() {
        return model.getColumnClass(valueColumn);
    }

    public long getTime(int index) {
        // The index is relative to rowOffset. For example, offset 5 and index 0 read model row 5.
        return ((Number) model.getValueAt(rowOffset + index, timeColumn)).longValue();
    }

    public Object getValue(int index) {
        // No bounds check is done against itemCount; indexes past it read rows beyond this series
        // if the model has them.
        return model.getValueAt(rowOffset + index, valueColumn);
    }

    public int getItemCount() {
        return itemCount;
    }

    public long getMinTime() {
        return minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }
}

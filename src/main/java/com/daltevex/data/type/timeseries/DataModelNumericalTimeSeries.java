package com.daltevex.data.type.timeseries;

import com.daltevex.data.DataModel;

/**
 * Implementation of a numerical time series using a {@link DataModel} as a back-end.
 */
public final class DataModelNumericalTimeSeries implements NumericalTimeSeries {

    /**
     * The model containing the original data.
     */
    private final DataModel model;

    /**
     * The column containing the date time information.
     */
    private final int timeColumn;

    /**
     * The column containing the values of the numerical time series.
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
     * The minimum value.
     */
    private Number minValue;

    /**
     * The maximum value.
     */
    private Number maxValue;

    /**
     * The row offset determines the start row of this series by adding the specified value to the index passed to {@link #getValue(int)}.
     */
    private final int rowOffset;

    /**
     * The number of values in this time series.
     */
    private final int itemCount;

    /**
     * Construct a numerical time series out of the specified columns of the model.
     *
     * @param model the model containing the original data
     * @param timeColumn the time column in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time
     * @param valueColumn the value column
     */
    public DataModelNumericalTimeSeries(DataModel model, int timeColumn, int valueColumn) {
        // The whole model is covered, starting at row 0.
        this(model, timeColumn, valueColumn, 0, model.getRowCount());
    }

    /**
     * Construct a numerical time series out of the specified columns of the model. Afterwards {@link #getValue(int)} will
     * return values starting at the specified row offset.
     *
     * @param model the model containing the original data
     * @param timeColumn the time column in <a href="http://en.wikipedia.org/wiki/Unix_time">Unix</a> time
     * @param valueColumn the value column
     * @param rowOffset the offset added to the index passed to {@link #getValue(int)}
     * @param itemCount the total of rows
     */
    public DataModelNumericalTimeSeries(DataModel model, int timeColumn, int valueColumn, int rowOffset, int itemCount) {
        this.model = model;
        this.timeColumn = timeColumn;
        this.valueColumn = valueColumn;
        this.rowOffset = rowOffset;
        this.itemCount = itemCount;

        // Bounds are computed once at construction. Later edits to the model are not reflected in
        // them.
        for (int i = 0; i < this.itemCount; i++) {
            // Each time cell must hold a Number, otherwise a ClassCastException is thrown. A null
            // cell throws NullPointerException.
            long time = getTime(i);
            // With itemCount 0, minTime stays at Long.MAX_VALUE and maxTime at Long.MIN_VALUE.
            if (time < minTime) {
                minTime = time;
            }
            if (time > maxTime) {
                maxTime = time;
            }
        }

        // Value bounds are computed only for numeric columns. Otherwise both stay null.
        if (Number.class.isAssignableFrom(model.getColumnClass(valueColumn))) {
            for (int i = 0; i < this.itemCount; i++) {
                Number value = (Number) getValue(i);
                // Comparison is on doubleValue, while the original Number object is kept. A null
                // cell throws here.
                if (minValue == null || value.doubleValue() < minValue.doubleValue()) {
                    minValue = value;
                }
                if (maxValue == null || value.doubleValue() > maxValue.doubleValue()) {
                    maxValue = value;
                }
            }
        }
    }

    public Class getType() {
        return model.getColumnClass(valueColumn);
    }

    public long getTime(int index) {
        // Index 0 maps to row rowOffset. For example, offset 10 and index 2 read row 12.
        return ((Number) model.getValueAt(rowOffset + index, timeColumn)).longValue();
    }

    public Object getValue(int index) {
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

    public Number getMinValue() {
        return minValue;
    }

    public Number getMaxValue() {
        return maxValue;
    }
}

/*
 * Turns a column of numbers into Dates, keeping the source column's name, row count and
 * availability.
 */
package com.daltevex.data.column;

import java.util.Date;

public class LongDateColumnModel extends AbstractColumnModel {

    private final ColumnModel model;

    public LongDateColumnModel(ColumnModel model) {
        this.model = model;
    }

    public Class getMembership() {
        return Date.class;
    }

    public Object getName() {
        return model.getName();
    }

    public Object getObject(int row) {
        long time = ((Number)model.getObject(row)).longValue();
        // Values below this bound are multiplied by 1000 before becoming a Date, and larger ones
        // are used as they are. For example, 1500 gives new Date(1500000), while 10000000000 gives
        // new Date(10000000000).
        if (time < 9999999999L) {
            return new Date(time*1000);
        } else {
            return new Date(time);
        }
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public boolean isAvailable(int row) {
        return model.isAvailable(row);
    }

}

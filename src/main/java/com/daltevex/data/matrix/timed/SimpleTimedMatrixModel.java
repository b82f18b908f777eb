/*
 * Builds a timed matrix over existing column models without copying their data. One column
 * supplies a Date for each row, and the numeric columns become the matrix columns in the order
 * they were added. Every read goes straight to those column models, so the row count comes from
 * the time column and cell values come from the numeric columns.
 */
package com.daltevex.data.matrix.timed;

import com.daltevex.data.DataModel;
import com.daltevex.data.column.AbstractColumnModel;
import com.daltevex.data.column.ColumnModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SimpleTimedMatrixModel extends AbstractTimedMatrixModel {
    private final List columnModels;
    private ColumnModel timeColumnModel;

    public SimpleTimedMatrixModel() {
        super();
        columnModels = new ArrayList();
    }


    /**
     * Splits a data model by name. A column named timeColumnName becomes the time column, and if
     * several match, the last one wins. Every other column is passed to addColumnModel, which
     * keeps only the numeric ones.
     */
    public SimpleTimedMatrixModel(DataModel dataModel, String timeColumnName) {
        this();

        for (int j = 0, size = dataModel.getColumnCount(); j < size; j++) {
            ColumnModel columnModel = dataModel.getColumnModel(j);

            if (columnModel.getName().equals(timeColumnName)) {
                setTimeColumnModel(columnModel);
            } else {
                addColumnModel(columnModel);
            }
        }
    }

    public void setTimeColumnModel(ColumnModel columnModel) {
        this.timeColumnModel = columnModel;
    }

    /**
     * Returns the time column model itself rather than the inherited view.
     */
    public ColumnModel getTimestampColumnModel() {
        return timeColumnModel;
    }

    public ColumnModel getTimeColumnModel() {
        // Takes its name, row count and availability from the time column. getObject turns each
        // row's Date into milliseconds through getTime.
        return new AbstractColumnModel() {
            public Class getMembership() {
                return Long.class;
            }

            public Object getName() {
                return SimpleTimedMatrixModel.this.timeColumnModel.getName();
            }

            public Object getObject(int row) {
                return new Long(SimpleTimedMatrixModel.this.getTime(row));
            }

            public int getRowCount() {
                return SimpleTimedMatrixModel.this.timeColumnModel.getRowCount();
            }

            public boolean isAvailable(int row) {
                return SimpleTimedMatrixModel.this.timeColumnModel.isAvailable(row);
            }
        };
    }

    public void addColumnModel(ColumnModel columnModel) {
        // Columns whose membership is not a Number subtype, such as String, are dropped without
        // notice. As a result, column indices count only the columns that were kept.
        if (Number.class.isAssignableFrom(columnModel.getMembership())) {
            columnModels.add(columnModel);
        }
    }

    public Object getColumnName(int column) {
        return ((ColumnModel) columnModels.get(column)).getName();
    }

    public Object getDatesName() {
        return timeColumnModel.getName();
    }

    public boolean isAvailable(int row, int column) {
        return ((ColumnModel) columnModels.get(column)).isAvailable(row);
    }

    public long getTime(int row) {
        return getTimestamp(row).getTime();
    }

    public Date getTimestamp(int row) {
        return (Date) timeColumnModel.getObject(row);
    }

    public int getColumnCount() {
        return columnModels.size();
    }

    /**
     * Rows come from the time column, so each numeric column must hold at least this many rows for
     * getDouble to read them.
     */
    public int getRowCount() {
        return timeColumnModel.getRowCount();
    }

    public double getDouble(int row, int column) {
        return ((Number) ((ColumnModel) columnModels.get(column)).getObject(row)).doubleValue();
    }
}

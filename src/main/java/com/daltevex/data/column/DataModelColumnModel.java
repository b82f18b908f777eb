/*
 * Views one column of a DataModel, chosen by index at construction, as a column model. Every call
 * forwards to the data model with that fixed column, so values are read live rather than copied.
 * Two instances are equal when they share the column index and have equal data models, and
 * hashCode combines the same two fields.
 */
package com.daltevex.data.column;

import com.daltevex.data.DataModel;

public class DataModelColumnModel<O> extends AbstractColumnModel<O> {
    private final int column;

    private final DataModel dataModel;

    public DataModelColumnModel(DataModel dataModel, int column) {
        this.dataModel = dataModel;
        this.column = column;
    }

    public boolean isAvailable(int row) {
        return dataModel.isAvailable(row, column);
    }

    public O getObject(int row) {
        // Unchecked cast: the value's runtime class is not checked against the element type O
        // here.
        return (O) dataModel.getValueAt(row, column);
    }

    public Class getMembership() {
        return dataModel.getColumnClass(column);
    }

    public Object getName() {
        return dataModel.getColumnName(column);
    }

    public int getRowCount() {
        return dataModel.getRowCount();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DataModelColumnModel)) {
            return false;
        }

        final DataModelColumnModel that = (DataModelColumnModel) o;

        if (column != that.column) return false;
        if (dataModel != null ? !dataModel.equals(that.dataModel) : that.dataModel != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        result = column;
        result = 29 * result + (dataModel != null ? dataModel.hashCode() : 0);
        return result;
    }
}

/*
 * Presents one row of a DataModel as a row model by forwarding every column query to the model
 * with a fixed row index. Values are read from the model on each call rather than copied. Two
 * instances are equal when they refer to equal models and the same row.
 */
package com.daltevex.data.row;

import com.daltevex.data.DataModel;

public class DataModelRowModel extends AbstractRowModel {
    public DataModelRowModel(DataModel dataModel, int row) {
        this.dataModel = dataModel;
        this.row = row;
    }

    @Override
    public boolean isAvailable(int column) {
        return dataModel.isAvailable(row, column);
    }

    public Object getObject(int column) {
        return dataModel.getValueAt(row, column);
    }

    public Class getMembership(int column) {
        return dataModel.getColumnClass(column);
    }

    public Object getName(int column) {
        return dataModel.getColumnName(column);
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    /**
     * Consistent with hashCode: both use only the row index and the model, so rows of equal models
     * with the same index collide as keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataModelRowModel)) return false;

        DataModelRowModel model = (DataModelRowModel) o;

        if (row != model.row) return false;
        if (dataModel != null ? !dataModel.equals(model.dataModel) : model.dataModel != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = row;
        result = 29 * result + (dataModel != null ? dataModel.hashCode() : 0);
        return result;
    }

    private final int row;
    private final DataModel dataModel;
}

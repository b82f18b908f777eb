/*
 * Presents the column names of a DataModel as a column, with one row per data column, so row i
 * holds the name of column i. A null name makes that row unavailable.
 */
package com.daltevex.data.column;

import com.daltevex.data.DataModel;

public class ColumnNameColumnModel extends AbstractColumnModel {

    private final DataModel dataModel;

    public ColumnNameColumnModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    public boolean isAvailable(int row) {
        return dataModel.getColumnName(row) != null;
    }

    public Object getObject(int row) {
        return dataModel.getColumnName(row);
    }

    public Object getName() {
        return "ColumnName";
    }

    public Class getMembership() {
        return Object.class;
    }

    public int getRowCount() {
        return dataModel.getColumnCount();
    }

}

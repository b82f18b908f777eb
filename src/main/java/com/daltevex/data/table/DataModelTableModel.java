/*
 * Adapts a DataModel to the Swing table interface by passing row and column counts, names, classes
 * and values through to it.
 */
package com.daltevex.data.table;

import com.daltevex.data.DataModel;

/**
 * A {@link DataModel} seen as a Swing table model; cells that are not available read as null.
 */
public class DataModelTableModel extends AbstractTableModel {

    private final DataModel dataModel;

    public DataModelTableModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    @Override
    public int getRowCount() {
        return dataModel.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        // String.valueOf turns a null column name into the text "null" rather than returning null.
        return String.valueOf(dataModel.getColumnName(column));
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return dataModel.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Availability is checked first, so an unavailable cell reads as null without getValueAt
        // being called.
        return dataModel.isAvailable(row, column) ? dataModel.getValueAt(row, column) : null;
    }
}

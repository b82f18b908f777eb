/*
 * Presents two data models side by side as one table. The first model's columns come first and the
 * second model's columns follow, and each column index is routed to the model that owns it. Both
 * models' sizes are read on every call, so the combined view follows any later change in either
 * model.
 */
package com.daltevex.data;

public class CombinedDataModel extends AbstractDataModel {
    private DataModel first, second;

    public CombinedDataModel(final DataModel first, final DataModel second) {
        this.first= first;
        this.second= second;
    }

    public boolean isAvailable(int row, int column) {
        if (column < first.getColumnCount()) {
            return first.isAvailable(row, column);
        } else {
            // Indices beyond the first model are shifted down by its column count; with 3 columns
            // in first, column 4 is column 1 of second.
            return second.isAvailable(row, column - first.getColumnCount());
        }
    }

    public Object getValueAt(int row, int column) {
        if (column < first.getColumnCount()) {
            return first.getValueAt(row, column);
        } else {
            return second.getValueAt(row, column - first.getColumnCount());
        }
    }

    public Object getColumnName(int column) {
        if (column < first.getColumnCount()) {
            return first.getColumnName(column);
        } else {
            return second.getColumnName(column - first.getColumnCount());
        }
    }
    
    /**
     * A name found in both models resolves to the first model's column.
     */
    public int getColumnIndex(Object columnName) {
        final int columnIndex= first.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return columnIndex;
        } else {
            final int secondIndex= second.getColumnIndex(columnName);
            return secondIndex >= 0 ? secondIndex + first.getColumnCount() : -1;
        }
    }

    public Class getColumnClass(int column) {
        if (column < first.getColumnCount()) {
            return first.getColumnClass(column);
        } else {
            return second.getColumnClass(column - first.getColumnCount());
        }
    }

    /**
     * Only the rows that both models have are exposed; the extra rows of the longer model are
     * hidden.
     */
    public int getRowCount() {
        return Math.min(first.getRowCount(), second.getRowCount());
    }

    public int getColumnCount() {
        return first.getColumnCount() + second.getColumnCount();
    }
}

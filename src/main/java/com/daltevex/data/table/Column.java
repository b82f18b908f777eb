package com.daltevex.data.table;

import javax.swing.table.TableModel;

/**
 * A column of a table model. Two columns are equal when they are the same index of the same model.
 */
public class Column {

    private final TableModel tableModel;

    private final int column;

    public Column(TableModel tableModel, int column) {
        this.tableModel = tableModel;
        this.column = column;
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public int getColumn() {
        return column;
    }

    public String getName() {
        return tableModel.getColumnName(column);
    }

    public Object getValueAt(int row) {
        return tableModel.getValueAt(row, column);
    }

    @Override
    public boolean equals(Object obj) {
        // The model is compared by identity, so two distinct models with equal content give
        // unequal columns.
        return obj instanceof Column && ((Column) obj).tableModel == tableModel && ((Column) obj).column == column;
    }

    @Override
    public int hashCode() {
        // Identity hash of the model, matching the identity test in equals.
        return System.identityHashCode(tableModel) * 31 + column;
    }

    @Override
    public String toString() {
        return getName();
    }
}

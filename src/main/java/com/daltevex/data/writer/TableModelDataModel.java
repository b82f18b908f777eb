package com.daltevex.data.writer;

import com.daltevex.data.AbstractDataModel;

import javax.swing.table.TableModel;

/**
 * A <code>TableModelDataModel</code> object wraps around another <code>TableModel</code> object.
 */
public class TableModelDataModel extends AbstractDataModel {

    /**
     * <code>TableModel</code> object wrapped by this object.
     */
    private TableModel tableModel;

    /**
     * Constructs a <code>TableModelDataModel</code> object.
     *
     * @param tableModel <code>TableModel</code> object to be wrapped in the <code>DataModel</code>.
     */
    public TableModelDataModel(TableModel tableModel) {
        this.tableModel = tableModel;
    }

    /**
     * Only null counts as missing, so an empty string or NaN is written as a value.
     */
    public boolean isAvailable(int rowIndex, int columnIndex) {
        // This reads the cell a second time, as getValueAt does again for each available cell.
        return tableModel.getValueAt(rowIndex, columnIndex) != null;
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(row, column);
    }

    public Object getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    public int getRowCount() {
        return tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }
}

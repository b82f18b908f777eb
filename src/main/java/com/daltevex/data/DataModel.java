package com.daltevex.data;

import com.daltevex.data.column.ColumnModel;
import com.daltevex.data.row.RowModel;

/**
 * A read-only, rectangular table whose cells may be unavailable.
 */
public interface DataModel {

    int getColumnCount();

    int getRowCount();

    /**
     * Call only where isAvailable(row, column) is true; nothing here defines the value of an
     * unavailable cell.
     */
    Object getValueAt(int row, int column);

    boolean isAvailable(int row, int column);

    Object getColumnName(int column);

    Class getColumnClass(int column);

    /**
     * Returns the index of the named column, or -1.
     */
    int getColumnIndex(Object columnName);

    /**
     * Valid column indices run from 0 to getColumnCount() - 1.
     */
    ColumnModel getColumnModel(int column);

    RowModel getRowModel(int row);
}

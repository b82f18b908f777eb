/*
 * Holds a whole table in memory as arrays of column names, column classes and a row-by-column cell
 * grid, filled once by a constructor and not changed afterwards by the code shown. One constructor
 * drains a DataReader and the other copies a DataModel. The getters then index the arrays
 * directly, so an index out of range throws ArrayIndexOutOfBoundsException. Both constructors
 * record a missing value as a null cell, and isAvailable reports exactly that.
 */
package com.daltevex.data;

import com.daltevex.data.reader.DataReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * In-memory table filled once from a DataReader or copied from another model. A null cell is not
 * available.
 */
public class SimpleDataModel extends AbstractMutableDataModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Object[] columnNames;
    private final Class[] columnClasses;
    private final Object[][] values;

    /**
     * Reads the whole reader; with an unknown row count it is read row by row until it has no
     * more rows, and rows without any cell are skipped.
     */
    public SimpleDataModel(DataReader reader) {
        // Names and classes are taken before any row is read, because the reader hands them out
        // first.
        final int columnCount = reader.getColumnCount();
        columnNames = new Object[columnCount];
        columnClasses = new Class[columnCount];
        for (int column = 0; column < columnCount; column++) {
            columnNames[column] = reader.getColumnName(column);
            columnClasses[column] = reader.getClass(column);
        }

        // A count of -1 means the reader learns its length only at the end, so rows are gathered
        // in a list and turned into an array afterwards.
        if (reader.getRowCount() == -1) {
            final List<Object[]> rows = new ArrayList<Object[]>();
            while (reader.hasMoreRow()) {
                reader.nextRow();
                final Object[] row = new Object[columnCount];
                int column = 0;
                // At most columnCount cells are read, and a short row keeps nulls at its end: two
                // cells for three columns give [a, b, null].
                while (column < columnCount && reader.hasMoreColumn()) {
                    row[column++] = reader.nextColumn();
                }
                // A row that yielded no cell at all, such as an empty line, is dropped.
                if (column > 0) {
                    rows.add(row);
                }
            }
            values = rows.toArray(new Object[rows.size()][]);
        } else {
            values = new Object[reader.getRowCount()][columnCount];
            for (int row = 0; row < values.length; row++) {
                for (int column = 0; column < columnCount; column++) {
                    // Cells are read before nextRow is called, so the reader must already be
                    // positioned on the first row.
                    values[row][column] = reader.nextColumn();
                }
                reader.nextRow();
            }
        }
    }

    /**
     * Copies names, classes and the available values of the model.
     */
    public SimpleDataModel(DataModel model) {
        final int columnCount = model.getColumnCount();
        columnNames = new Object[columnCount];
        columnClasses = new Class[columnCount];
        for (int column = 0; column < columnCount; column++) {
            columnNames[column] = model.getColumnName(column);
            columnClasses[column] = model.getColumnClass(column);
        }
        values = new Object[model.getRowCount()][columnCount];
        for (int row = 0; row < values.length; row++) {
            for (int column = 0; column < columnCount; column++) {
                // Unavailable cells stay null, so the copy reports the same cells as unavailable.
                if (model.isAvailable(row, column)) {
                    values[row][column] = model.getValueAt(row, column);
                }
            }
        }
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return values.length;
    }

    public Object getValueAt(int row, int column) {
        return values[row][column];
    }

    public boolean isAvailable(int row, int column) {
        return values[row][column] != null;
    }

    public Object getColumnName(int column) {
        return columnNames[column];
    }

    public Class getColumnClass(int column) {
        return columnClasses[column];
    }
}

/*
 * A fixed-size table held in plain arrays and filled through setObject, setColumnName and
 * setClass. Its dimensions are set once in the constructor, and a cell counts as available exactly
 * when it holds a non-null value. The setters change the arrays directly and raise no events.
 */
package com.daltevex.data;

public final class DynamicMutableDataModel extends AbstractDataModel {
    private final Object[][] values;
    private final Object[] columnNames;
    private final Class[] columnClasses;
    private final int rowCount;
    private final int columnCount;

    public DynamicMutableDataModel(final int rowCount, final int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        values= new Object[rowCount][columnCount];
        columnNames= new Object[columnCount];
        columnClasses= new Class[columnCount];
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

    /**
     * Scans every column without stopping, so when names repeat the last match wins. Names are
     * compared with plain equals, without the trimming the base class applies.
     */
    public int getColumnIndex(Object columnName) {
        int index= -1;
        for (int c= 0; c < getColumnCount(); c++) {
            if (getColumnName(c).equals(columnName)) {
                index= c;
            }
        }
        return index;
    }

    /**
     * Returns null until setClass has been called for that column.
     */
    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setObject(int row, int column, Object o) {
        values[row][column]= o;
    }

    public void setColumnName(int column, Object o) {
        columnNames[column]= o;
    }

    public void setClass(int column, Class clazz) {
        columnClasses[column]= clazz;
    }
}

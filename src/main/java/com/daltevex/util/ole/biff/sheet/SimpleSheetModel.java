/*
 * Holds a named sheet's cells sparsely in a hash table keyed by row and column packed into one
 * long, storing strings, numbers as Double or any object. Row and column counts follow the largest
 * index ever written plus one, so they grow but never shrink, and cells between stay empty.
 */
package com.daltevex.util.ole.biff.sheet;

import java.util.Hashtable;

public class SimpleSheetModel implements SheetModel {
    private String name;
    private Hashtable cells = new Hashtable();
    private int columnCount = 0;
    private int rowCount = 0;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public Object getObject(int row, int column) {
        return cells.get(key(row, column));
    }

    public void setObject(int row, int column, Object object) {
        ensureSize(row, column);
        cells.put(key(row, column), object);
    }

    /**
     * A null string is ignored, so the cell keeps any earlier value and the counts stay unchanged.
     */
    public void setString(int row, int column, String string) {
        if (string!=null) {
            ensureSize(row, column);
            cells.put(key(row, column), string);
        }
    }

    public String getString(int row, int column) {
        return (String)cells.get(key(row, column));
    }

    /**
     * The cell must hold a Double; an empty cell or a string there makes the unboxing fail.
     */
    public double getNumber(int row, int column) {
        return ((Double)cells.get(key(row, column))).doubleValue();
    }

    public void setNumber(int row, int column, double value) {
        ensureSize(row, column);
        cells.put(key(row, column), new Double(value));
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public String toString() {
        return getClass().getName()+"[name="+getName()+",rowCount="+rowCount+",columnCount="+columnCount+"]";
    }

    /**
     * The row fills the high 32 bits and the column the low ones; row 1, column 2 gives 2^32+2.
     */
    private Long key(int row, int column) {
        return new Long(((long)row<<32)+column);
    }

    /**
     * Writing row 4 into a sheet with rowCount 2 makes rowCount 5; writing row 1 afterwards leaves
     * it at 5.
     */
    private void ensureSize(int row, int column) {
        if (row>rowCount-1) {
            rowCount = row+1;
        }
        if (column>columnCount-1) {
            columnCount = column+1;
        }
    }
}

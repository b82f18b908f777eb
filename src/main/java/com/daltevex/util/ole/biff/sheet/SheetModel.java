package com.daltevex.util.ole.biff.sheet;

/**
 * A named sheet of cells keyed by zero-based row and column.
 */
public interface SheetModel {

    String getName();

    void setName(String name);

    /**
     * Row and column are zero-based, the same keys used by setString and setNumber.
     */
    Object getObject(int row, int column);

    void setString(int row, int column, String string);

    void setNumber(int row, int column, double value);

    int getRowCount();

    int getColumnCount();
}

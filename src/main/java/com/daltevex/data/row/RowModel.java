package com.daltevex.data.row;

/**
 * One row of a table: its cells with their names and classes.
 */
public interface RowModel {

    boolean isAvailable(int column);

    /**
     * Meaningful only where isAvailable(column) is true.
     */
    Object getObject(int column);

    Class getMembership(int column);

    Object getName(int column);

    int getColumnCount();
}

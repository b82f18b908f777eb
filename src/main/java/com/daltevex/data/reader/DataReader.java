package com.daltevex.data.reader;

/**
 * Reads a table cell by cell: the column names and classes first, then row after row.
 */
public interface DataReader {

    Object getColumnName(int column);

    Class getClass(int column);

    int getColumnCount();

    /**
     * Returns the number of rows, or -1 when it is known only at the end.
     */
    int getRowCount();

    /**
     * SimpleDataModel calls this before a row's cells when the count is unknown, and after them
     * when it is known.
     */
    void nextRow();

    /**
     * Returns the next cell of the current row; null when it is not available.
     */
    Object nextColumn();

    boolean hasMoreRow();

    boolean hasMoreColumn();

    void close();

    /**
     * True when the input names a class for each column.
     */
    boolean isHasClassHeader();
}

package com.daltevex.data.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Database specific mapping of JDBC columns to Java classes and values, used instead of the
 * generic {@link JDBCTypes} mapping when given.
 */
public interface DatabaseDriver {

    /**
     * Returns the class of the values of a column (1-based index).
     */
    Class getColumnType(ResultSetMetaData metaData, int columnIndex) throws SQLException;

    /**
     * Reads the value of a column (1-based index) of the current row as the given class; null for
     * SQL NULL.
     */
    Object getColumnValue(ResultSet resultSet, Class columnClass, int columnIndex) throws SQLException;
}

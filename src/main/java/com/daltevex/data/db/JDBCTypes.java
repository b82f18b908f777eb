/*
 * Maps a java.sql.Types constant to the wrapper or library class that holds its values. Every type
 * without a case, such as BLOB or TIME, falls back to Object.
 */
package com.daltevex.data.db;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * Standard mapping of JDBC SQL types to Java classes.
 */
public class JDBCTypes {

    /**
     * Returns the Java class for a {@link Types} constant; Object for types without a mapping, never
     * null.
     */
    public static Class getType(int sqlType) {
        switch (sqlType) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.LONGNVARCHAR:
                return String.class;
            // BigDecimal keeps the exact scale and precision of NUMERIC and DECIMAL values.
            case Types.NUMERIC:
            case Types.DECIMAL:
                return BigDecimal.class;
            case Types.BIT:
            case Types.BOOLEAN:
                return Boolean.class;
            case Types.TINYINT:
                return Byte.class;
            case Types.SMALLINT:
                return Short.class;
            case Types.INTEGER:
                return Integer.class;
            case Types.BIGINT:
                return Long.class;
            case Types.REAL:
                return Float.class;
            // JDBC FLOAT is double precision, so it shares Double with DOUBLE, while REAL gets
            // Float.
            case Types.FLOAT:
            case Types.DOUBLE:
                return Double.class;
            // DATE yields java.util.Date, not java.sql.Date.
            case Types.DATE:
                return Date.class;
            case Types.TIMESTAMP:
                return Timestamp.class;
            default:
                return Object.class;
        }
    }
}

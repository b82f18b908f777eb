/*
 * Gives timed matrices, whose rows each carry a time, ready-made column and vector views built on
 * the subclass's own accessors. getTimedVectorModel wraps one column together with the row times.
 * The two column views expose the row times either as Date objects or as long values, both named
 * by getDatesName. Each view calls back into this matrix on every access instead of holding data
 * of its own.
 */
package com.daltevex.data.matrix.timed;

import com.daltevex.data.column.AbstractColumnModel;
import com.daltevex.data.column.ColumnModel;
import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.vector.timed.AbstractTimedVectorModel;
import com.daltevex.data.matrix.vector.timed.TimedVectorModel;

import java.util.Date;

public abstract class AbstractTimedMatrixModel extends AbstractMatrixModel implements TimedMatrixModel {
    public AbstractTimedMatrixModel() {
    }

    public ColumnModel getTimestampColumnModel() {
        return new TimestampColumnModel();
    }

    public ColumnModel getTimeColumnModel() {
        return new TimeColumnModel();
    }

    /**
     * The column index is final so that the anonymous vector can capture it. Each call builds a
     * new view.
     */
    public TimedVectorModel getTimedVectorModel(final int column) {
        return new AbstractTimedVectorModel() {
            public double getDouble(int row) {
                return getDoubleAt(row, column);
            }

            public boolean isAvailable(int row) {
                return availableAt(row, column);
            }

            public Object getName() {
                return columnName(column);
            }

            public int getRowCount() {
                return rowCount();
            }

            public long getTime(int row) {
                return timeAt(row);
            }

            public Date getTimestamp(int row) {
                return timestampAt(row);
            }
        };
    }

    /**
     * These private forwarders let the anonymous vector and the inner columns reach this matrix's
     * methods. Inside them, methods with the same names, such as getRowCount and getDouble, would
     * otherwise resolve to the inner class's own methods.
     */
    private double getDoubleAt(int row, int column) {
        return getDouble(row, column);
    }

    private boolean availableAt(int row, int column) {
        return isAvailable(row, column);
    }

    private int rowCount() {
        return getRowCount();
    }

    private Object columnName(int column) {
        return getColumnName(column);
    }

    private long timeAt(int row) {
        return getTime(row);
    }

    private Date timestampAt(int row) {
        return getTimestamp(row);
    }

    private class TimeColumnModel extends AbstractColumnModel {
        /**
         * Membership Long matches the boxed getTime values that getObject returns.
         */
        public Class getMembership() {
            return Long.class;
        }

        public Object getName() {
            return AbstractTimedMatrixModel.this.getDatesName();
        }

        public Object getObject(int row) {
            // Boxes the subclass's getTime for the row on each call, and every row reports
            // available.
            return new Long(AbstractTimedMatrixModel.this.getTime(row));
        }

        public int getRowCount() {
            return rowCount();
        }

        public boolean isAvailable(int row) {
            return true;
        }
    };

    private class TimestampColumnModel extends AbstractColumnModel {
        public Class getMembership() {
            return Date.class;
        }

        public Object getName() {
            return AbstractTimedMatrixModel.this.getDatesName();
        }

        public Object getObject(int row) {
            return AbstractTimedMatrixModel.this.getTimestamp(row);
        }

        public int getRowCount() {
            return rowCount();
        }

        public boolean isAvailable(int row) {
            return true;
        }
    };
}

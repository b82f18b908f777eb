/*
 * Copies a timed matrix into in-memory arrays at construction and serves every later read from
 * those copies. It can also write and read itself as a versioned binary stream through
 * Externalizable. Row times are kept as longs, as Date objects, or both, and availability flags
 * are kept only on request. A null array means that data is not stored, and the getters use
 * whichever array exists. writeExternal emits version 10100 with times as longs, and readExternal
 * also accepts the 10000 layout, which carries Date objects.
 */
package com.daltevex.data.matrix.timed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

/**
 * <h2>In Memory Timed Clear-Text Table Model</h2>
 *
 * <p>Stores the complete data in memory. Creation and serialization might take some time depending
 * on the size (rows, columns) of the table model.
 */

public final class CacheTimedMatrixModel extends AbstractTimedMatrixModel implements Externalizable {
    final static long serialVersionUID = -4851670709070124343L;

    private double[][] values;
    private boolean[][] available;
    private Date[] timestamps;
    private long[] times;
    private Object datesName;
    private Object[] columnNames;
    private int rowCount;
    private int columnCount;

    /**
     * This public no-argument constructor is what Externalizable uses to create the instance
     * before readExternal fills its fields.
     */
    public CacheTimedMatrixModel() {
    }

    public CacheTimedMatrixModel(TimedMatrixModel rm) {
        // By default, every cell is treated as available and times are stored as longs only,
        // without Date objects.
        this(rm, true, true, false);
    }

    public CacheTimedMatrixModel(TimedMatrixModel rm, boolean allValuesAvailable, boolean storeTimes, boolean storeTimestamps) {
        columnCount = rm.getColumnCount();
        rowCount = rm.getRowCount();

        values = new double[rowCount][columnCount];
        columnNames = new Object[columnCount];
        datesName = rm.getDatesName();

        for (int j = 0; j < rm.getColumnCount(); j++) {
            columnNames[j] = rm.getColumnName(j);

            for (int i = 0; i < rm.getRowCount(); i++) {
                // Cells that the source marks unavailable stay at 0.0 in values.
                if (rm.isAvailable(i, j)) {
                    values[i][j] = rm.getDouble(i, j);
                }
            }
        }

        if (!allValuesAvailable) {
            available = new boolean[rowCount][columnCount];
            for (int j = 0; j < rm.getColumnCount(); j++) {
                for (int i = 0; i < rm.getRowCount(); i++) {
                    available[i][j] = rm.isAvailable(i, j);
                }
            }
        } else {
            // A null flags array makes isAvailable report true for every cell. So when
            // allValuesAvailable is set, cells that were unavailable in the source read back as
            // available with value 0.0.
            available = null;
        }

        if (storeTimes) {
            times = new long[rowCount];
            for (int i = 0; i < rm.getRowCount(); i++) {
                // Each row's time is taken in milliseconds from the source's Date, not from the
                // source's getTime.
                times[i] = rm.getTimestamp(i).getTime();
            }
        } else {
            times = null;
        }

        if (storeTimestamps) {
            timestamps = new Date[rowCount];
            for (int i = 0; i < rm.getRowCount(); i++) {
                timestamps[i] = rm.getTimestamp(i);
            }
        } else {
            timestamps = null;
        }
    }

    public Date getTimestamp(int row) {
        // When both arrays are present, the stored Date wins. Otherwise a new Date is built from
        // the stored long on each call.
        return timestamps != null ? timestamps[row] : new Date(times[row]);
    }

    public long getTime(int row) {
        return times != null ? times[row] : timestamps[row].getTime();
    }

    public boolean isAvailable(int row, int column) {
        return available == null ? true : available[row][column];
    }

    public Object getDatesName() {
        return datesName;
    }

    public Object getColumnName(int column) {
        return columnNames[column];
    }

    public int getColumnIndex(Object columnName) {
        int idx = -1;

        // Slow linear search; the first matching column wins
        for (int i = 0, size = getColumnCount(); i < size; i++) {
            if (getColumnName(i).equals(columnName)) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    public Class getColumnClass(int column) {
        return Double.class;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public double getDouble(int row, int column) {
        // An index outside the stored grid prints the position to standard error and returns NaN
        // instead of throwing.
        try {
            return values[row][column];
        } catch (Exception e) {
            System.err.println("Error at " + row + ", " + column);
            return Double.NaN;
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // The header, in the order readExternal reads it: version, row count, column count, then
        // three flags. The flags say whether availability is stored, whether Date objects are
        // stored (always false) and whether longs are stored (always true).
        out.writeInt(10100);
        out.writeInt(getRowCount());
        out.writeInt(getColumnCount());
        out.writeBoolean(available != null);
        out.writeBoolean(false); /* timestamps not stored */
        out.writeBoolean(true); /* times stored */

        for (int j = 0; j < getColumnCount(); j++) {
            out.writeObject(columnNames[j]);
        }
        if (available != null) {
            for (int i = 0; i < getRowCount(); i++) {
                for (int j = 0; j < getColumnCount(); j++) {
                    out.writeBoolean(available[i][j]);
                }
            }
        }
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = 0; j < getColumnCount(); j++) {
                // When flags are present, only available cells are written, and readExternal reads
                // back the same subset. For a 2 by 2 grid with one unavailable cell, four flags
                // are followed by three doubles.
                if (available == null || isAvailable(i, j)) {
                    out.writeDouble(values[i][j]);
                }
            }
        }
        /* Time values */
        out.writeObject(datesName);

        for (int i = 0; i < getRowCount(); i++) {
            // Times are written as longs whichever array is held, which matches the true flag in
            // the header.
            out.writeLong(getTimestamp(i).getTime());
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Version 10000 is the layout with a flag for every cell and a Date object for every row.
        // Any larger version uses the flagged layout from writeExternal. Smaller values match
        // neither branch, so nothing more is read.
        int version = in.readInt();

        if (version == 10000) {
            rowCount = in.readInt();
            columnCount = in.readInt();

            columnNames = new Object[columnCount];

            available = new boolean[rowCount][columnCount];

            values = new double[rowCount][columnCount];

            for (int j = 0; j < columnCount; j++) {
                columnNames[j] = in.readObject();
            }
            for (int i = 0; i < getRowCount(); i++) {
                for (int j = 0; j < getColumnCount(); j++) {
                    available[i][j] = in.readBoolean();
                }
            }
            for (int i = 0; i < getRowCount(); i++) {
                for (int j = 0; j < getColumnCount(); j++) {
                    if (isAvailable(i, j)) {
                        values[i][j] = in.readDouble();
                    }
                }
            }
            available = null;

            /* Read time values */
            datesName = in.readObject();

            // This layout carries Date objects only, so times is not filled here and getTime
            // derives each value from timestamps.
            timestamps = new Date[rowCount];

            for (int i = 0; i < getRowCount(); i++) {
                timestamps[i] = (Date) in.readObject();
            }
        } else if (version > 10000) {
            rowCount = in.readInt();
            columnCount = in.readInt();
            // The three flags are read in the same order that writeExternal writes them.
            boolean storeAvailable = in.readBoolean();
            boolean storeTimestamps = in.readBoolean();
            boolean storeTimes = in.readBoolean();

            columnNames = new Object[columnCount];

            values = new double[rowCount][columnCount];

            for (int j = 0; j < columnCount; j++) {
                columnNames[j] = in.readObject();
            }
            if (storeAvailable) {
                available = new boolean[rowCount][columnCount];
                for (int i = 0; i < getRowCount(); i++) {
                    for (int j = 0; j < getColumnCount(); j++) {
                        available[i][j] = in.readBoolean();
                    }
                }
            }
            for (int i = 0; i < getRowCount(); i++) {
                for (int j = 0; j < getColumnCount(); j++) {
                    // Without flags every cell was written, and with flags only the available ones
                    // were. This check must mirror writeExternal exactly, or the reads fall out of
                    // step with the stream.
                    if (available == null || isAvailable(i, j)) {
                        values[i][j] = in.readDouble();
                    }
                }
            }

            /* Read time values */
            datesName = in.readObject();

            // A stream written by writeExternal leaves timestamps null and fills times.
            if (storeTimestamps) {
                timestamps = new Date[rowCount];
                for (int i = 0; i < getRowCount(); i++) {
                    timestamps[i] = (Date) in.readObject();
                }
            }
            if (storeTimes) {
                times = new long[rowCount];
                for (int i = 0; i < getRowCount(); i++) {
                    times[i] = in.readLong();
                }
            }
        }
    }
}

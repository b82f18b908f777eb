/*
 * Excludes rows whose cell values are strictly greater than fixed values, using the cell's
 * compareTo. The row is excluded when every AND pair holds, or when any OR pair holds. Pairs are
 * registered by column id into parallel column and value vectors. Both exclude forms run the same
 * test; one reads a RowModel and the other reads the data model by row index.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.DataModel;
import com.daltevex.data.row.RowModel;

import java.util.Vector;

public class GreaterRowExcluder extends AbstractRowExcluder {
    private final DataModel dataModel;
    private final Vector andColumnIndices;
    private final Vector andValues;
    private final Vector orColumnIndices;
    private final Vector orValues;

    public GreaterRowExcluder(DataModel dataModel) {
        this.dataModel = dataModel;
        this.andColumnIndices = new Vector();
        this.andValues = new Vector();
        this.orColumnIndices = new Vector();
        this.orValues = new Vector();
    }

    public boolean exclude(RowModel row) {
        boolean exclude = false;
        if (andColumnIndices.size() > 0) {
            exclude = true;
            for (int i = 0; i < andColumnIndices.size() & exclude; i++) {
                Object o = row.getObject(((Integer) andColumnIndices.elementAt(i)).intValue());
                // A null or non-comparable cell, or a null value, fails the test, so the row is kept.
                if ((o != null) && (andValues.elementAt(i) != null) && (Comparable.class.isAssignableFrom(o.getClass()))) {
                    Comparable c1 = (Comparable) o;
                    Object c2 = andValues.elementAt(i);
                    // Strict comparison: with AND X=10, a cell of 15 gives a positive result and
                    // the row stays excluded, while a cell of 10 gives 0 and the row is kept.
                    exclude &= c1.compareTo(c2) > 0;
                } else {
                    exclude = false;
                }
            }
        }
        // Runs only while the row is not yet excluded, and stops at the first OR pair that holds.
        for (int i = 0; i < orColumnIndices.size() & !exclude; i++) {
            Object o = row.getObject(((Integer) orColumnIndices.elementAt(i)).intValue());
            // Unlike the AND group, a null or non-comparable cell here is simply skipped and does
            // not block the other OR pairs.
            if ((o != null) && (orValues.elementAt(i) != null) && (Comparable.class.isAssignableFrom(o.getClass()))) {
                Comparable c1 = (Comparable) o;
                // The value is passed to compareTo unchecked, so it must be of a type the cell
                // accepts; an Integer cell compared with a String value throws ClassCastException.
                Object c2 = orValues.elementAt(i);
                exclude |= c1.compareTo(c2) > 0;
            }
        }
        return exclude;
    }

    public boolean exclude(int row) {
        boolean exclude = false;
        if (andColumnIndices.size() > 0) {
            exclude = true;
            for (int i = 0; i < andColumnIndices.size() & exclude; i++) {
                Object o = dataModel.getValueAt(row, ((Integer) andColumnIndices.elementAt(i)).intValue());
                if ((o != null) && (andValues.elementAt(i) != null) && (Comparable.class.isAssignableFrom(o.getClass()))) {
                    Comparable c1 = (Comparable) o;
                    Object c2 = andValues.elementAt(i);
                    exclude &= c1.compareTo(c2) > 0;
                } else {
                    exclude = false;
                }
            }
        }
        for (int i = 0; i < orColumnIndices.size() & !exclude; i++) {
            Object o = dataModel.getValueAt(row, ((Integer) orColumnIndices.elementAt(i)).intValue());
            if ((o != null) && (orValues.elementAt(i) != null) && (Comparable.class.isAssignableFrom(o.getClass()))) {
                Comparable c1 = (Comparable) o;
                Object c2 = orValues.elementAt(i);
                exclude |= c1.compareTo(c2) > 0;
            }
        }
        return exclude;
    }

    public void addAnd(Object columnId, Object value) {
        int columnIndex = dataModel.getColumnIndex(columnId);
        // Unknown column ids are ignored together with their value, which keeps the two vectors
        // aligned.
        if (columnIndex != -1) {
            andColumnIndices.addElement(new Integer(columnIndex));
            andValues.addElement(value);
        }
    }

    public void addOr(Object columnId, Object value) {
        int columnIndex = dataModel.getColumnIndex(columnId);
        if (columnIndex != -1) {
            orColumnIndices.addElement(new Integer(columnIndex));
            orValues.addElement(value);
        }
    }
}

/*
 * Excludes rows by matching cell values against fixed values in two groups: the row is excluded
 * when every AND pair matches, or when any OR pair matches. Pairs are registered by column id and
 * kept in parallel vectors, so index i of a column vector lines up with index i of its value
 * vector. The RowModel and row-index forms of exclude apply the same test; one reads the row
 * object and the other reads the data model.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.DataModel;
import com.daltevex.data.row.RowModel;

import java.util.Vector;

public class EqualRowExcluder extends AbstractRowExcluder {
    private final DataModel dataModel;
    private final Vector andColumnIndices;
    private final Vector andValues;
    private final Vector orColumnIndices;
    private final Vector orValues;

    public EqualRowExcluder(DataModel dataModel) {
        this.dataModel = dataModel;
        this.andColumnIndices = new Vector();
        this.andValues = new Vector();
        this.orColumnIndices = new Vector();
        this.orValues = new Vector();
    }

    public boolean exclude(RowModel row) {
        boolean exclude = false;
        // With no AND pairs the AND group contributes false rather than an empty true; otherwise a
        // single mismatch stops the loop.
        if (andColumnIndices.size() > 0) {
            exclude = true;
            for (int i = 0; i < andColumnIndices.size() & exclude; i++) {
                Object o = row.getObject(((Integer) andColumnIndices.elementAt(i)).intValue());
                if ((o != null) && (andValues.elementAt(i) != null)) {
                    exclude &= o.equals(andValues.elementAt(i));
                } else {
                    // When either side is null, the cell matches only if both are null.
                    exclude &= (o == andValues.elementAt(i));
                }
            }
        }
        // Skipped once the AND group has already excluded the row. Example: AND A=1, B=2 with OR
        // C=null; a row with A=1, B=3 and C null fails the AND group but is excluded by the OR
        // pair.
        for (int i = 0; i < orColumnIndices.size() & !exclude; i++) {
            Object o = row.getObject(((Integer) orColumnIndices.elementAt(i)).intValue());
            if ((o != null) && (orValues.elementAt(i) != null)) {
                exclude |= o.equals(orValues.elementAt(i));
            } else {
                exclude |= (o == orValues.elementAt(i));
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
                if ((o != null) && (andValues.elementAt(i) != null)) {
                    exclude &= o.equals(andValues.elementAt(i));
                } else {
                    exclude &= (o == andValues.elementAt(i));
                }
            }
        }
        for (int i = 0; i < orColumnIndices.size() & !exclude; i++) {
            Object o = dataModel.getValueAt(row, ((Integer) orColumnIndices.elementAt(i)).intValue());
            if ((o != null) && (orValues.elementAt(i) != null)) {
                exclude |= o.equals(orValues.elementAt(i));
            } else {
                exclude |= (o == orValues.elementAt(i));
            }
        }
        return exclude;
    }

    public void addAnd(Object columnId, Object value) {
        int columnIndex = dataModel.getColumnIndex(columnId);
        // An unknown column id is ignored, and its value is dropped with it, so both vectors keep
        // the same length.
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

/*
 * Excludes rows with missing cells, judged by the availability flag rather than by null values.
 * The row is excluded when every AND column is unavailable, or when any OR column is unavailable.
 * Both exclude forms apply this rule; one asks a RowModel and the other asks the data model by row
 * index.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.DataModel;
import com.daltevex.data.row.RowModel;

import java.util.Vector;

public class NotAvailableRowExcluder extends AbstractRowExcluder {
    private final DataModel dataModel;
    private final Vector andColumnIndices;
    private final Vector orColumnIndices;

    public NotAvailableRowExcluder(DataModel dataModel) {
        this.dataModel = dataModel;
        this.andColumnIndices = new Vector();
        this.orColumnIndices = new Vector();
    }

    public boolean exclude(RowModel row) {
        boolean exclude = false;
        // Without AND columns the AND group yields false instead of true, so only OR columns can
        // exclude.
        if (andColumnIndices.size() > 0) {
            exclude = true;
            for (int i = 0; i < andColumnIndices.size() & exclude; i++) {
                exclude &= !row.isAvailable(((Integer) andColumnIndices.elementAt(i)).intValue());
            }
        }
        // Example: AND columns A and B, OR column C; a row missing only A is kept unless C is also
        // missing.
        for (int i = 0; i < orColumnIndices.size() & !exclude; i++) {
            exclude |= !row.isAvailable(((Integer) orColumnIndices.elementAt(i)).intValue());
        }
        return exclude;
    }

    public boolean exclude(int row) {
        boolean exclude = false;
        if (andColumnIndices.size() > 0) {
            exclude = true;
            for (int i = 0; i < andColumnIndices.size() & exclude; i++) {
                exclude &= !dataModel.isAvailable(row, ((Integer) andColumnIndices.elementAt(i)).intValue());
            }
        }
        for (int i = 0; i < orColumnIndices.size() & !exclude; i++) {
            exclude |= !dataModel.isAvailable(row, ((Integer) orColumnIndices.elementAt(i)).intValue());
        }
        return exclude;
    }

    public void addAnd(Object columnId) {
        int columnIndex = dataModel.getColumnIndex(columnId);
        // Unknown column ids are dropped silently.
        if (columnIndex != -1) {
            andColumnIndices.addElement(new Integer(columnIndex));
        }
    }

    public void addOr(Object columnId) {
        int columnIndex = dataModel.getColumnIndex(columnId);
        if (columnIndex != -1) {
            orColumnIndices.addElement(new Integer(columnIndex));
        }
    }
}

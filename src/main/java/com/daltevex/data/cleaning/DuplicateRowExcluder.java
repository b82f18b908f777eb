/*
 * Excludes a row when a row with the same values in every registered column has already been
 * checked, so the first occurrence is kept and later copies are dropped. Each checked row is
 * wrapped in an inner key whose equality and hash read the outer column list, and that key is
 * stored in a set. init empties the set, so the result depends on the order in which rows are
 * passed in since the last init.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.DataModel;
import com.daltevex.data.row.RowModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class DuplicateRowExcluder extends AbstractRowExcluder {
    private final DataModel dataModel;
    private final Vector columnIndices;
    private Set rowSet;

    public DuplicateRowExcluder(DataModel dataModel) {
        this.dataModel = dataModel;
        this.columnIndices = new Vector();
        init();
    }

    public void init() {
        this.rowSet = new HashSet();
    }

    public boolean exclude(RowModel row) {
        boolean exclude = false;
        // With no columns registered nothing is excluded and the set is never touched, which also
        // keeps hashCode from reading an empty column list.
        if (columnIndices.size() > 0) {
            exclude = true;
            for (int i=0;i<columnIndices.size()&exclude;i++) {
                ComparableRowModel comparableRowModel = new ComparableRowModel(row);
                boolean contained = rowSet.contains(comparableRowModel);
                // An unseen row is recorded and makes exclude false, ending the loop; a row
                // already seen stays excluded.
                if (!contained) {
                    rowSet.add(comparableRowModel);
                }
                exclude &= contained;
            }
        }
        return exclude;
    }

    public boolean exclude(int row) {
        return exclude(dataModel.getRowModel(row));
    }

    public void addAnd(Object columnName) {
        int columnIndex = dataModel.getColumnIndex(columnName);
        if (columnIndex != -1) {
            columnIndices.addElement(new Integer(columnIndex));
        }
    }


    private class ComparableRowModel {
        private final RowModel row;

        public ComparableRowModel(RowModel row) {
            this.row = row;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ComparableRowModel)) {
                return false;
            }
            ComparableRowModel o = (ComparableRowModel)obj;
            boolean b = true;
            for (Iterator it = columnIndices.iterator();it.hasNext()&&b;) {
                    int columnIndex = ((Integer) it.next()).intValue();
                    // A value present in one row but absent in the other makes the rows differ;
                    // two absent values count as equal.
                    if (row.isAvailable(columnIndex) != o.row.isAvailable(columnIndex)) {
                        b = false;
                    } else if (row.isAvailable(columnIndex) && o.row.isAvailable(columnIndex)) {
                        b = row.getObject(columnIndex).equals(o.row.getObject(columnIndex));
                    }
            }
            return b;

        }

        /**
         * Hashes only on the first registered column, so equal rows share a hash; an unavailable
         * value there hashes to 0, as unavailable values count as equal.
         */
        public int hashCode() {
            int columnIndex = ((Integer)columnIndices.elementAt(0)).intValue();
            return row.isAvailable(columnIndex) ? row.getObject(columnIndex).hashCode() : 0;
        }
    }
}

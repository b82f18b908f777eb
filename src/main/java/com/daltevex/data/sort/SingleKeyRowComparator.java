package com.daltevex.data.sort;

import com.daltevex.data.row.RowModel;

public class SingleKeyRowComparator implements RowComparator {
    public SingleKeyRowComparator(int column) {
        this.column = column;
    }

    /**
     * Missing (null) keys sort before all others and equal to each other.
     */
    public int compare(Object o1, Object o2) {
        Object v1 = ((RowModel) o1).getObject(column);
        Object v2 = ((RowModel) o2).getObject(column);
        if (v1 == null || v2 == null) {
            return v1 == v2 ? 0 : (v1 == null ? -1 : 1);
        }
        // Non-null keys must be Comparable and comparable with each other. Otherwise this throws
        // ClassCastException.
        return ((Comparable) v1).compareTo(v2);
    }

    private final int column;
}

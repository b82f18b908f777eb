package com.daltevex.data.sort;

import com.daltevex.data.row.RowModel;

public class SingleKeyRowComparator implements RowComparator {
    public SingleKeyRowComparator(int column) {
        this.column = column;
    }

    public int compare(Object o1, Object o2) {
        return ((Comparable) ((RowModel) o1).getObject(column)).compareTo(((RowModel) o2).getObject(column));
    }

    private final int column;
}

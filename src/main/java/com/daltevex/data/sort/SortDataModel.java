/*
 * Builds a sorted snapshot of a data model's rows by collecting each row model once at
 * construction and ordering them with the comparator. Values and availability come from the stored
 * row models afterwards, while column names, types and count are still asked from the source
 * model.
 */
package com.daltevex.data.sort;

import com.daltevex.data.AbstractDataModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.row.RowModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class SortDataModel extends AbstractDataModel {
    public SortDataModel(DataModel dataModel, RowComparator comparator, boolean allowEqualRows) {
        // Collections.sort is stable, so rows the comparator calls equal keep their source order.
        // Keys 2, 1, 2 give 1, 2, 2.
        if (allowEqualRows) {
            List list = new ArrayList(dataModel.getRowCount());
            for (int i = 0; i < dataModel.getRowCount(); i++) {
                list.add(dataModel.getRowModel(i));
            }
            Collections.sort(list, comparator);
            this.rows = list.toArray();
        } else {
            // A TreeSet keeps only the first of the rows the comparator calls equal, so keys 2, 1,
            // 2 give just 1, 2 and the row count shrinks.
            SortedSet sortedSet = new TreeSet(comparator);
            for (int i = 0; i < dataModel.getRowCount(); i++) {
                sortedSet.add(dataModel.getRowModel(i));
            }

            this.rows = sortedSet.toArray();
        }

        this.dataModel = dataModel;
    }

    @Override
    public boolean isAvailable(int rowIndex, int columnIndex) {
        return ((RowModel) rows[rowIndex]).isAvailable(columnIndex);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return ((RowModel) rows[rowIndex]).getObject(columnIndex);
    }

    /**
     * Column metadata stays with the source model because sorting reorders rows only.
     */
    public Object getColumnName(int columnIndex) {
        return dataModel.getColumnName(columnIndex);
    }

    public Class getColumnClass(int columnIndex) {
        return dataModel.getColumnClass(columnIndex);
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    private Object[] rows;
    private DataModel dataModel;
}

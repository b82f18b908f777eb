/*
 * View of another data model holding only the source rows that at least one excluder of the
 * cleaning model rejects, in source order. The constructor resets the cleaning model, scans every
 * source row once and stores the matching indices. Cell lookups translate view rows through that
 * list, while column names, classes and count come straight from the source.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.AbstractDataModel;
import com.daltevex.data.DataModel;

import java.util.Vector;

public class DirtyDataModel extends AbstractDataModel {
    private DataModel dataModel;
    private Vector rowIndices;

    public DirtyDataModel(DataModel dataModel, CleaningModel cleaningModel) {
        this.dataModel = dataModel;
        this.rowIndices = new Vector();

        // Resetting first clears state kept across calls, such as the set of rows already seen by
        // a duplicate excluder.
        cleaningModel.init();

        for (int i=0;i<dataModel.getRowCount();i++) {
            boolean excluded = false;
            // Stops asking excluders as soon as one rejects the row.
            for (int k=0;k<cleaningModel.getRowExcluderCount()&!excluded;k++) {
                excluded |= cleaningModel.getRowExcluder(k).exclude(i);
            }
            if (excluded) {
                rowIndices.addElement(new Integer(i));
            }
        }
    }

    public boolean isAvailable(int row, int column) {
        return dataModel.isAvailable(((Integer)rowIndices.elementAt(row)).intValue(), column);
    }

    public Object getValueAt(int row, int column) {
        return dataModel.getValueAt(((Integer)rowIndices.elementAt(row)).intValue(), column);
    }

    /**
     * Returns the name of the column.
     *
     * @param columnIndex column ID
     * @return column name
     */
    public Object getColumnName(int columnIndex) {
        return dataModel.getColumnName(columnIndex);
    }

    /**
     * Returns the class of the column.
     *
     * @param columnIndex column ID
     * @return class
     */
    public Class getColumnClass(int columnIndex) {
        return dataModel.getColumnClass(columnIndex);
    }

    public int getRowCount() {
        return rowIndices.size();
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }
}

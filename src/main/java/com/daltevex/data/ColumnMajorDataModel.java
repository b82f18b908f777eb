/*
 * Stores a table as a vector of ColumnModel objects and answers each cell, name and class query by
 * delegating to the column at that index. Columns can only be appended, and each append tells the
 * listeners that the whole model has changed.
 */
package com.daltevex.data;

import com.daltevex.data.column.ColumnModel;

import java.util.Vector;

public class ColumnMajorDataModel extends AbstractMutableDataModel {
    private Vector columns= new Vector();


    /**
     * Adds the source's column models one at a time. No listener can be registered yet, so these
     * appends notify nobody.
     */
    public ColumnMajorDataModel(final DataModel dataModel) {
        this();

        for (int c = 0; c < dataModel.getColumnCount(); c++) {
            addColumnModel(dataModel.getColumnModel(c));
        }
    }

    public ColumnMajorDataModel() {
    }

    public boolean isAvailable(int row, int column) {
        return ((ColumnModel) columns.elementAt(column)).isAvailable(row);
    }

    public Object getValueAt(int row, int column) {
        return ((ColumnModel) columns.elementAt(column)).getObject(row);
    }

    public Object getColumnName(int column) {
        return ((ColumnModel) columns.elementAt(column)).getName();
    }

    public Class getColumnClass(int column) {
        return ((ColumnModel) columns.elementAt(column)).getMembership();
    }

    /**
     * The row count is taken from the first column alone, and is 0 when there are no columns.
     */
    public int getRowCount() {
        if (columns.size() > 0) {
            ColumnModel firstColumnModel = (ColumnModel) columns.elementAt(0);

            return firstColumnModel.getRowCount();
        } else {
            return 0;
        }
    }

    public int getColumnCount() {
        return columns.size();
    }

    public ColumnModel getColumnModel(int column) {
        return column >= 0 ? (ColumnModel) columns.elementAt(column) : null;
    }



    public void addColumnModel(final ColumnModel columnModel) {
        columns.addElement(columnModel);
        notifyMutableDataChangedAll(new MutableDataEvent(this, this, -1, -1));
    }
}

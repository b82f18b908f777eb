/*
 * Filtered view of another data model whose rows are the source rows that pass a cleaning model,
 * or, with invert set, those it rejects. The constructor resets the cleaning model and records the
 * kept source row indices in order. Row accessors translate a view row through that list, while
 * column queries go straight to the source. The row list is built once, so it reflects the source
 * only as it was at construction.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.AbstractDataModel;
import com.daltevex.data.DataModel;

import java.util.Vector;

public class CleanDataModel extends AbstractDataModel {
    private DataModel dataModel;
    private Vector rowIndices;

    public CleanDataModel(DataModel dataModel, CleaningModel cleaningModel) {
        this(dataModel, cleaningModel, false);
    }

    public CleanDataModel(DataModel dataModel, CleaningModel cleaningModel, boolean invert) {
        this.dataModel = dataModel;
        this.rowIndices = new Vector();

        cleaningModel.init();

        for (int i=0;i<dataModel.getRowCount();i++) {
            boolean excluded = false;
            // The loop stops at the first excluder that returns true, so later excluders are never
            // asked about that row.
            for (int k=0;k<cleaningModel.getRowExcluderCount()&!excluded;k++) {
                excluded |= cleaningModel.getRowExcluder(k).exclude(i);
            }
            if (!invert) {
                if (!excluded) {
                    rowIndices.addElement(new Integer(i));
                }
            } else {
                if (excluded) {
                    rowIndices.addElement(new Integer(i));
                }
            }
        }
    }

    public boolean isAvailable(int row, int column) {
        // With kept rows [0, 2, 4], view row 1 reads source row 2.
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

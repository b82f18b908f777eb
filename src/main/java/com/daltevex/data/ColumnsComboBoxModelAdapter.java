/*
 * Shows a data model's columns in a Swing combo box, with one ColumnModel item per column, and
 * keeps the chosen column as the selection.
 */
package com.daltevex.data;

import com.daltevex.data.column.ColumnModel;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public class ColumnsComboBoxModelAdapter implements ComboBoxModel {
    private DataModel dataModel;
    private ColumnModel selectedColumn;

    public ColumnsComboBoxModelAdapter(final DataModel dataModel) {
        this.dataModel= dataModel;
        selectedColumn= null;
    }

    public Object getSelectedItem() {
        return selectedColumn;
    }

    /**
     * Any value that is not a ColumnModel, null included, is ignored and leaves the previous
     * selection in place.
     */
    public void setSelectedItem(Object selectedItem) {
        if (selectedItem instanceof ColumnModel) {
            selectedColumn= (ColumnModel) selectedItem;
        }
    }

    public int getSize() {
        return dataModel.getColumnCount();
    }

    public Object getElementAt(int index) {
        return dataModel.getColumnModel(index);
    }

    /**
     * Listeners are not stored, so the combo box is not notified when the columns change.
     */
    public void addListDataListener(ListDataListener l) {

    }

    public void removeListDataListener(ListDataListener l) {

    }

}

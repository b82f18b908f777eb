/*
 * Presents the numeric columns of a data model as the items of a Swing combo box. The constructor
 * scans the columns once and wraps each one whose membership is Number or a subclass in a
 * ColumnVectorModel, so the item list is fixed afterwards; selection starts empty and only accepts
 * vector models.
 */
package com.daltevex.data;

import com.daltevex.data.column.ColumnModel;
import com.daltevex.data.matrix.vector.ColumnVectorModel;
import com.daltevex.data.matrix.vector.VectorModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public class VectorComboBoxModelAdapter implements ComboBoxModel {
    private List<VectorModel> vectorModels = new ArrayList<VectorModel>();
    private VectorModel selectedModel;

    /**
     * A wrapper that fits a data model that is suitable as combobox model.
     */
    public VectorComboBoxModelAdapter(DataModel model) {
        for (int i=0;i<model.getColumnCount();i++) {
            ColumnModel columnModel = model.getColumnModel(i);
            // Integer or Double columns pass this check, while a String column is skipped.
            if (Number.class.isAssignableFrom(columnModel.getMembership())) {
                ColumnVectorModel vectorModel = new ColumnVectorModel(columnModel);
                vectorModels.add(vectorModel);
            }
        }

        this.selectedModel = null;
    }

    public Object getSelectedItem() {
        return selectedModel;
    }

    /**
     * Anything that is not a VectorModel, including null, leaves the current selection unchanged.
     */
    public void setSelectedItem(Object item) {
        if (item instanceof VectorModel) {
            this.selectedModel = (VectorModel)item;
        }
    }

    public int getSize() {
        return vectorModels.size();
    }

    public Object getElementAt(int index) {
        return vectorModels.get(index);
    }

    /**
     * Listeners are neither stored nor notified.
     */
    public void addListDataListener(ListDataListener l) {
    }

    public void removeListDataListener(ListDataListener l) {
    }
}

/*
 * Exposes a column model as a two-level Swing tree: a root node labelled with the column name, and
 * one leaf per row labelled with that row's value. Nodes are small ColumnObjectModel wrappers
 * created on each call, holding only the column and an index, with -1 marking the root. Edits made
 * in the tree pass through valueForPathChanged into the column model and are then sent to the
 * registered listeners.
 */
package com.daltevex.data.column;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ColumnTreeModelAdapter implements TreeModel {

    private ColumnModel columnModel;                         // Data

    private Vector listeners;                      // Listeners

    public ColumnTreeModelAdapter(ColumnModel columnModel) {
        this.columnModel = columnModel;
        this.listeners = new Vector();
    }

    public Object getRoot() {
        // The index -1 marks the root; isLeaf and toString both rely on it being negative.
        return new ColumnObjectModel(columnModel, -1);
    }

    public Object getChild(Object parent, int index) {
        // The parent is ignored because only the root has children, and the index is used directly
        // as the row.
        return new ColumnObjectModel(columnModel, index);
    }

    public int getChildCount(Object parent) {
        return columnModel.getRowCount();
    }

    public boolean isLeaf(Object node) {
        if (((ColumnObjectModel)node).getIndex() >= 0) return true;
        else return false;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        // Edits on a non-editable column are dropped and no event is fired.
        if (columnModel.isEditable()) {
            ColumnObjectModel lastPathComponent = (ColumnObjectModel)path.getLastPathComponent();
            columnModel.setObject(lastPathComponent.getIndex(), newValue);
            fireTreeNodesChanged(new TreeModelEvent(this, path));
        }
    }

    public int getIndexOfChild(Object parent, Object child) {
        if (child != null) {
            // A child's position is its row index, mirroring getChild.
            return ((ColumnObjectModel)child).getIndex();
        }
        return -1;
    }

    public void addTreeModelListener(TreeModelListener l) {
        listeners.addElement(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listeners.removeElement(l);
    }

    private class ColumnObjectModel {

        private ColumnModel columnModel;

        private int index;

        public ColumnObjectModel(ColumnModel columnModel, int index) {
          this.columnModel = columnModel;
          this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String toString() {
            if (index >= 0) return columnModel.getObject(index).toString();
            else return columnModel.getName().toString();
        }
    }

    private void fireTreeNodesChanged(TreeModelEvent e) {
        for (int i = 0; i < listeners.size(); i++) {
            ((TreeModelListener)listeners.elementAt(i)).treeNodesChanged(e);
        }
    }
}

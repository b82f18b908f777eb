/*
 * Lets a Swing JTree display a NodeModel tree by answering TreeModel queries directly from the
 * nodes, casting each Object argument to NodeModel. Built from a HierarchyModel, it subscribes to
 * that model and turns every hierarchy change into a structure-changed event for the whole tree,
 * starting at the root. Built from a bare root node, it reports only edits made through
 * valueForPathChanged. Listeners are kept in a Vector and notified in registration order.
 */
package com.daltevex.database.multidim;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Exposes a HierarchyModel or a NodeModel hierarchy as a Swing TreeModel
 */
public class HierarchyTreeAdapter implements TreeModel {

    private NodeModel root;
    private HierarchyModel hierarchyModel;
    private Vector listeners;

    public HierarchyTreeAdapter(HierarchyModel hierarchyModel) {
        this.hierarchyModel = hierarchyModel;
        this.root = hierarchyModel.getRoot();
        // The root is read once here, so the event path always starts at the node that was root
        // when the adapter was built.
        hierarchyModel.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent hierarchyEvent) {
                Object[] path = {getRoot()};
                fireTreeStructureChanged(new TreeModelEvent(hierarchyEvent.getSource(), path));
            }
        });
        listeners = new Vector();
    }

    public HierarchyTreeAdapter(NodeModel rootNodeModel) {
        this.root = rootNodeModel;
        listeners = new Vector();
    }

    public Object getRoot() {
        return root;
    }

    public Object getChild(Object parent, int index) {
        return ((NodeModel) parent).getChild(index);
    }

    public int getChildCount(Object parent) {
        return ((NodeModel) parent).getChildCount();
    }

    public boolean isLeaf(Object node) {
        return ((NodeModel) node).isLeaf();
    }

    /**
     * Called by Swing after a user edits a node label: the edited value becomes the node's name,
     * then listeners get a nodes-changed event for that path.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
        ((NodeModel) path.getLastPathComponent()).setName(newValue);
        fireTreeNodesChanged(new TreeModelEvent(this, path));
    }

    public int getIndexOfChild(Object parent, Object child) {
        return ((NodeModel) parent).getChildIndex((NodeModel) child);
    }

    public void addTreeModelListener(TreeModelListener l) {
        listeners.addElement(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listeners.removeElement(l);
    }

    private void fireTreeNodesChanged(TreeModelEvent e) {
        for (int i=0; i<listeners.size(); i++) {
            ((TreeModelListener) listeners.elementAt(i)).treeNodesChanged(e);
        }
    }

    private void fireTreeStructureChanged(TreeModelEvent e) {
        for (int i=0; i<listeners.size(); i++) {
            ((TreeModelListener) listeners.elementAt(i)).treeStructureChanged(e);
        }
    }

}

/*
 * HierarchyModel over a fixed root whose mutations edit SimpleNodeModel nodes in place, so every
 * node passed to them must be a SimpleNodeModel. Each add, insert or remove changes the child list
 * and sets the parent link where a child is attached. It then fires one HierarchyEvent, with this
 * model as both source and hierarchy, to each listener in registration order.
 */
package com.daltevex.database.multidim;

import java.util.Vector;

public class SimpleHierarchyModel implements HierarchyModel {

    private final NodeModel root;

    private final Vector listeners;

    public SimpleHierarchyModel(NodeModel root) {
        this.root = root;

        listeners = new Vector();
    }

    public NodeModel getRoot() {
        return root;
    }

    public NodeModel getChild(NodeModel node, int position) {
        return node.getChild(position);
    }

    public int getChildCount(NodeModel node) {
        return node.getChildCount();
    }

    /**
     * The child list is updated before listeners run, so a listener such as HierarchyTreeAdapter
     * reads the new structure.
     */
    public void addChild(NodeModel parent, NodeModel child) {
        ((SimpleNodeModel) parent).addChild(child);
        ((SimpleNodeModel) child).setParent(parent);
        fireHierarchyChanged(new HierarchyEvent(this, this));
    }

    public void insertChild(NodeModel parent, NodeModel child, int position) {
        ((SimpleNodeModel) parent).insertChild(child, position);
        ((SimpleNodeModel) child).setParent(parent);
        fireHierarchyChanged(new HierarchyEvent(this, this));
    }

    public void removeChild(NodeModel parent, int position) {
        ((SimpleNodeModel) parent).removeChild(position);
        fireHierarchyChanged(new HierarchyEvent(this, this));
    }

    public void addHierarchyListener(HierarchyListener l) {
        listeners.addElement(l);
    }

    public void removeHierarchyListener(HierarchyListener l) {
        listeners.removeElement(l);
    }

    private void fireHierarchyChanged(HierarchyEvent e) {
        for (int i=0; i<listeners.size(); i++) {
            ((HierarchyListener) listeners.elementAt(i)).hierarchyChanged(e);
        }
    }

}

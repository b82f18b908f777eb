/*
 * Mutable NodeModel backed by Vectors: children and boxed Integer indices in insertion order, a
 * parent reference and an arbitrary name object. Child and parent links are set separately, so
 * code that builds trees calls addChild on the parent and setParent on the child; NodeFactory and
 * SimpleHierarchyModel do both.
 */
package com.daltevex.database.multidim;

import java.util.Vector;

public class SimpleNodeModel implements NodeModel {

    private NodeModel parent;
    private Vector children;
    private Vector indices;
    private Object name;

    /**
     * Stores exactly one index even when it is -1, so getIndexCount is 1 while index walkers that
     * skip negative values collect nothing.
     */
    public SimpleNodeModel(int index, Object name) {
        initialize(new int[]{index}, name);
    }

    /**
     * The index array can be null if the node is the root node.
     */
    public SimpleNodeModel(int[] indices, Object name) {
        initialize(indices, name);
    }

    /**
     * Create a dummy node which has no indices assigned to it.
     * @param name
     */
    public SimpleNodeModel(Object name) {
        // Leaves the index list empty, so getIndex reports -1 and getIndexCount 0.
        initialize(null, name);
    }

    private void initialize(int[] indices, Object name) {
        parent = null;
        this.indices = new Vector();
        if (indices != null) {
            for (int i=0; i<indices.length; i++) {
                this.indices.addElement(new Integer(indices[i]));
            }
        }
        this.name = name;
        children = new Vector();
    }

    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public int getChildCount() {
        return children.size();
    }

    public NodeModel getChild(int position) {
        return (NodeModel) children.elementAt(position);
    }

    /**
     * Returns the first child whose name equals the given object, using the child's name as the
     * receiver of equals; returns null if none matches.
     */
    public NodeModel getChild(Object name) {
        for (int i=0; i<children.size(); i++) {
            NodeModel nodeModel = (NodeModel) children.elementAt(i);
            if (nodeModel.getName().equals(name)) {
                return nodeModel;
            }
        }
        return null;
    }

    public int getChildIndex(Object name) {
        for (int i=0; i<children.size(); i++) {
            NodeModel nodeModel = (NodeModel) children.elementAt(i);
            if (nodeModel.getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public int getChildIndex(NodeModel nodeModel) {
        for (int i=0; i<children.size(); i++) {
            // SimpleNodeModel does not override equals, so for its children this is a reference
            // match.
            if (((NodeModel) children.elementAt(i)).equals(nodeModel)) {
                return i;
            }
        }
        return -1;
    }

    public NodeModel getParent() {
        return parent;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * Only the first index is reported, so a node built from {4, 7} answers 4.
     */
    public int getIndex() {
        if (indices.size() > 0) {
            return ((Integer) indices.elementAt(0)).intValue();
        } else {
            return -1;
        }
    }

    public int getIndex(int position) {
        return ((Integer) indices.elementAt(position)).intValue();
    }

    public int getIndexCount() {
        return indices.size();
    }

    public void addIndex(int index) {
        indices.addElement(new Integer(index));
    }

    public void setParent(NodeModel newParent) {
        parent = newParent;
    }

    public void addChild(NodeModel child) {
        children.addElement(child);
    }

    public void insertChild(NodeModel child, int position) {
        children.insertElementAt(child, position);
    }

    public void removeChild(int position) {
        children.removeElementAt(position);
    }

    /**
     * JTree's default renderer shows a node through toString, so the name object's text becomes
     * the label.
     */
    public String toString() {
        return name.toString();
    }

}

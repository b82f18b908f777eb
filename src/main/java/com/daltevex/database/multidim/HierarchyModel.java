/*
 * Mutable tree of NodeModel nodes reached from a root, with child lookup, add, insert and remove
 * operations, and listeners told of changes.
 */
package com.daltevex.database.multidim;

public interface HierarchyModel {

    NodeModel getRoot();

    NodeModel getChild(NodeModel node, int position);

    int getChildCount(NodeModel node);

    void addChild(NodeModel parent, NodeModel child);
    void insertChild(NodeModel parent, NodeModel child, int position);
    void removeChild(NodeModel parent, int position);
    //TODO: add indices to child

    void addHierarchyListener(HierarchyListener l);
    void removeHierarchyListener(HierarchyListener l);

}

/*
 * A named tree node with ordered children, a parent link and a list of integer indices into rows
 * or columns of a data model.
 */
package com.daltevex.database.multidim;

public interface NodeModel {

    Object getName();

    void setName(Object name);

    int getChildCount();

    NodeModel getChild(int position);

    NodeModel getChild(Object name);

    int getChildIndex(Object name);

    int getChildIndex(NodeModel child);

    NodeModel getParent();

    boolean isLeaf();

    int getIndex();

    int getIndex(int position);

    int getIndexCount();

}

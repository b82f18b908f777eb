/*
 * Immutable notice that a HierarchyModel changed, carrying the object that raised it and the model
 * itself; SimpleHierarchyModel passes itself as both.
 */
package com.daltevex.database.multidim;

public class HierarchyEvent {

    private final Object source;
    private final HierarchyModel hierarchyModel;

    public HierarchyEvent(Object source, HierarchyModel hierarchyModel) {
        this.source = source;
        this.hierarchyModel = hierarchyModel;
    }

    public Object getSource() {
        return source;
    }

    public HierarchyModel getHierarchyModel() {
        return hierarchyModel;
    }
}

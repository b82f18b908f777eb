/*
 * Callback that a HierarchyModel invokes after each change to its tree.
 */
package com.daltevex.database.multidim;

public interface HierarchyListener {

    void hierarchyChanged(HierarchyEvent hierarchyEvent);

}

package com.daltevex.hierarchy;

/**
 * A value that stands for a position in a hierarchy, such as {@link com.daltevex.data.type.HierarchyElement}.
 */
public interface Hierarchy {
}

package com.daltevex.data.type;

import com.daltevex.hierarchy.Hierarchy;
import org.apache.commons.lang.text.StrMatcher;
import org.apache.commons.lang.text.StrTokenizer;

/**
 * An element of a hierarchy.
 */
public class HierarchyElement implements Hierarchy {
    private final String[] path;

    public HierarchyElement(String path) {
        // Levels are separated by semicolons, so "a;b;c" gives {"a", "b", "c"} and "a;;c" keeps
        // the empty level: {"a", "", "c"}.
        this.path = new StrTokenizer(path, StrMatcher.charMatcher(';')).setIgnoreEmptyTokens(false).getTokenArray();
    }

    public String[] getPath() {
        return path;
    }

    public String toString() {
        // Shows only the last level. An empty path gives null.
        if (path.length > 0) return path[path.length - 1];
        return null;
    }
}

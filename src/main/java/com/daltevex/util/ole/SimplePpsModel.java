/*
 * Keeps directory entries in the order added, taking the first one added as the root, and also
 * indexes them by name.
 */
package com.daltevex.util.ole;

import java.util.Hashtable;
import java.util.Vector;

public class SimplePpsModel implements PpsModel {
    Vector ppsBlocks = new Vector();
    Hashtable ppsByName = new Hashtable();

    public int getPpsCount() {
        return ppsBlocks.size();
    }

    public PpsBlockModel getPps(int i) {
        return (PpsBlockModel) ppsBlocks.get(i);
    }

    public PpsBlockModel getPpsRoot() {
        return (PpsBlockModel) ppsBlocks.get(0);
    }

    public PpsBlockModel getPps(String name) {
        return (PpsBlockModel) ppsByName.get(name);
    }

    public void addPpsBlockModel(PpsBlockModel ppsBlock) {
        ppsBlocks.addElement(ppsBlock);
        // A later entry with the same name replaces the earlier one in name lookups while both
        // stay in the list; getPps returns null for an unknown name.
        ppsByName.put(ppsBlock.getName(), ppsBlock);
    }
}

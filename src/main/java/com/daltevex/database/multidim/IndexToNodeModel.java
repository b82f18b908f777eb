/*
 * Inverse lookup from a data index to the nodes that carry it, built once from a tree and not
 * updated afterwards. The constructor walks the tree in pre-order and files each node under every
 * non-negative index it holds. Callers ask getNodeModelCount for an index, then fetch positions 0
 * up to that count minus one.
 */
package com.daltevex.database.multidim;

import java.util.Hashtable;
import java.util.Vector;

public class IndexToNodeModel {

    private Hashtable nodeModelsByIndex;

    public IndexToNodeModel(NodeModel rootNode) {
        nodeModelsByIndex = new Hashtable();
        collectIndices(rootNode);
    }

    private void collectIndices(NodeModel nodeModel) {
        for (int i = 0; i<nodeModel.getIndexCount(); i++) {
            if (nodeModel.getIndex(i) >= 0) {
                Integer key = new Integer(nodeModel.getIndex(i));
                // A node that holds the same index twice is added twice.
                if (nodeModelsByIndex.containsKey(key)) {
                    ((Vector) nodeModelsByIndex.get(key)).addElement(nodeModel);
                } else {
                    Vector vector = new Vector();
                    vector.addElement(nodeModel);
                    nodeModelsByIndex.put(key, vector);
                }
            }
        }
        for (int i = 0; i<nodeModel.getChildCount(); i++) {
            collectIndices(nodeModel.getChild(i));
        }
    }

    public NodeModel getNodeModel(int index, int position) {
        Integer key = new Integer(index);
        if (nodeModelsByIndex.containsKey(key)) {
            // An unknown index gives null; a position beyond the list makes Vector.elementAt
            // throw.
            return (NodeModel) ((Vector) nodeModelsByIndex.get(key)).elementAt(position);
        } else {
            return null;
        }
    }

    public int getNodeModelCount(int index) {
        Integer key = new Integer(index);
        if (nodeModelsByIndex.containsKey(key)) {
            return ((Vector) nodeModelsByIndex.get(key)).size();
        } else {
            return 0;
        }
    }

}

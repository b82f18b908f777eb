/*
 * Static helpers over the parent links of NodeModel nodes: depth, root-to-node path, and the
 * deepest common ancestor of two nodes. Each walks getParent until null, so results describe the
 * tree as those links currently stand.
 */
package com.daltevex.database.multidim;

public class NodeHelper {

    /**
     * The array has one slot per level and is filled from the end, yielding the root first; a
     * level-3 node gives {grandparent, parent, node}.
     */
    public static Object[] getPath(NodeModel node) {
        int level = getLevel(node);
        Object[] path = new Object[level];
        path[level - 1] = node;
        NodeModel currentNode = node.getParent();
        while(currentNode != null) {
            level--;
            path[level - 1] = currentNode;
            currentNode = currentNode.getParent();
        }
        return path;
    }

    /**
     * Root node has level 1
     */
    public static int getLevel(NodeModel node) {
        int level = 1;
        NodeModel currentNode = node.getParent();
        while (currentNode != null) {
            level++;
            currentNode = currentNode.getParent();
        }
        return level;
    }

    /**
     * Return the deepest node in the hierarchy which is predecessor for both
     * the given nodes.
     * @param node1
     * @param node2
     * @return shared ancestor or null if there is no shared ancestor
     */
    public static NodeModel getSharedAncestor(NodeModel node1, NodeModel node2) {
        // Identical references, two nulls included, return at once; otherwise a null node2 means
        // there is no ancestor.
        if (node2 == node1) {
            return node1;
        } else if (node2 == null) {
            return null;
        }

        int level1 = getLevel(node1);
        int level2 = getLevel(node2);

        NodeModel deeperNode;
        NodeModel shallowerNode;
        int steps;
        if (level2 > level1) {
            deeperNode = node2;
            shallowerNode = node1;
            steps = level2 - level1;
        } else {
            deeperNode = node1;
            shallowerNode = node2;
            steps = level1 - level2;
        }

        // Lift the deeper node to the shallower one's level (levels 4 and 2 take two steps up),
        // then climb both in lockstep.
        while (steps > 0) {
            deeperNode = deeperNode.getParent();
            steps--;
        }

        while (true) {
            if (deeperNode == shallowerNode) {
                return deeperNode;
            }

            deeperNode = deeperNode.getParent();
            shallowerNode = shallowerNode.getParent();

            // At equal levels, both chains reach null together when the nodes lie in separate
            // trees; the Error marks parent links that disagree with that.
            if (deeperNode == null) {
                if (shallowerNode == null) {
                    return null;
                } else {
                    throw new Error("nodes should be null");
                }
            }
        }

    }

}

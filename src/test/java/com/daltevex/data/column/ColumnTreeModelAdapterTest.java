/*
 * Checks the adapter that shows one column as a Swing tree: the root is the column, printed as its
 * name, and each entry is a leaf child in row order. An edit through valueForPathChanged reaches
 * the column and fires one nodes-changed event when the column is editable. A column built without
 * the editable flag keeps its old value.
 */
package com.daltevex.data.column;

import static org.junit.Assert.assertEquals;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;
import org.junit.Test;

public class ColumnTreeModelAdapterTest {

    /**
     * Counts treeNodesChanged calls made to the listener registered below.
     */
    private int changes;

    @Test
    public void showsAColumnAsRootAndLeavesAndTakesEditsOnlyWhenEditable() {
        SimpleColumnModel column = new SimpleColumnModel("c", String.class, new Object[] {"x", "y"}, true);
        ColumnTreeModelAdapter tree = new ColumnTreeModelAdapter(column);
        tree.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                changes++;
            }

            public void treeNodesInserted(TreeModelEvent e) {
            }

            public void treeNodesRemoved(TreeModelEvent e) {
            }

            public void treeStructureChanged(TreeModelEvent e) {
            }
        });
        Object root = tree.getRoot();
        assertEquals("c", root.toString());
        assertEquals(false, tree.isLeaf(root));
        assertEquals(2, tree.getChildCount(root));
        Object leaf = tree.getChild(root, 1);
        assertEquals("y", leaf.toString());
        assertEquals(true, tree.isLeaf(leaf));
        assertEquals(1, tree.getIndexOfChild(root, leaf));
        // The path ends at the leaf for row 1, so the new value lands in row 1 of the column.
        tree.valueForPathChanged(new TreePath(new Object[] {root, leaf}), "z");
        assertEquals("z", column.getObject(1));
        assertEquals(1, changes);

        // Built without the true flag, so this column does not accept edits.
        SimpleColumnModel fixed = new SimpleColumnModel("f", String.class, new Object[] {"x"});
        tree = new ColumnTreeModelAdapter(fixed);
        tree.valueForPathChanged(new TreePath(new Object[] {tree.getRoot(), tree.getChild(root, 0)}), "z");
        assertEquals("x", fixed.getObject(0));
    }
}

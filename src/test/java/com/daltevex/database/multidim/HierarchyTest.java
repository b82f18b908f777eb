/*
 * Builds NodeModel trees in two ways: from a description table with a parent row, an index list
 * and a name per row, and from the distinct values of a column. It then checks navigation, the
 * lookup from a data index to its nodes, the path and ancestor helpers, and edits made through
 * SimpleHierarchyModel as a Swing TreeModel adapter reports them. The last tests check tables
 * whose rows and columns are chosen by node index lists. The description() helper builds a fresh
 * table on each call, so edits made in one test cannot reach another.
 */
package com.daltevex.database.multidim;

import static org.junit.Assert.*;

import com.daltevex.FundOScope.vector.SimpleIntegerVectorModel;
import com.daltevex.data.ColumnMajorDataModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.DynamicMutableDataModel;
import com.daltevex.data.column.SimpleColumnModel;
import java.util.ArrayList;
import java.util.List;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;
import org.junit.Test;

public class HierarchyTest {

    /** Rows: "all" (root), "even" {0, 2} and "odd" {1} below it. */
    private static DataModel description() {
        DynamicMutableDataModel d = new DynamicMutableDataModel(3, 3);
        d.setColumnName(0, "Parent");
        d.setColumnName(1, "Indices");
        d.setColumnName(2, "Name");
        // Parent -1 marks the root. Rows 1 and 2 both name row 0 as parent, so "even" and "odd"
        // become its children in row order, and "odd" is child 1.
        Object[][] rows = {{-1, new int[0], "all"}, {0, new int[]{0, 2}, "even"}, {0, new int[]{1}, "odd"}};
        for (int r = 0; r < 3; r++) {
            d.setObject(r, 0, rows[r][0]);
            d.setObject(r, 1, new SimpleIntegerVectorModel((int[]) rows[r][1]));
            d.setObject(r, 2, rows[r][2]);
        }
        return d;
    }

    @Test
    public void treesFromDataAndColumn() {
        NodeModel root = NodeFactory.createNodeModel(description());
        assertEquals("all", root.getName());
        // The root's own index list is empty, so it holds no indices even though its children do.
        assertEquals(0, root.getIndexCount());
        NodeModel even = root.getChild("even");
        assertEquals(2, even.getIndexCount());
        assertEquals(2, even.getIndex(1));
        assertSame(root, even.getParent());

        // Giving a name adds a node "top" with index -1 above the described root. Levels count
        // from 1 at top, so "odd" below "all" is at level 3, and getIndex() on "odd" gives its
        // single index, 1.
        NodeModel top = NodeFactory.createNodeModel(description(), "top");
        assertEquals(-1, top.getIndex());
        assertEquals("all", top.getChild(0).getName());
        assertEquals(1, top.getChild(0).getChild("odd").getIndex());
        assertEquals(3, NodeHelper.getLevel(top.getChild(0).getChild(1)));

        // Grouping by value names the node after the column and makes one child per distinct
        // value. "a" holds rows 0 and 2, so its index 1 is 2; "b" holds row 1 alone.
        NodeModel byValue = NodeFactory.createNodeModel(
                new SimpleColumnModel("c", String.class, new Object[]{"a", "b", "a"}));
        assertEquals("c", byValue.getName());
        assertEquals(2, byValue.getChildCount());
        assertEquals(2, byValue.getChild("a").getIndex(1));
        assertEquals(1, byValue.getChild("b").getIndex());

        // Maps a data index to the nodes that contain it. Index 2 lies only in "even", since "top"
        // and "all" hold no indices. -1 maps to no node, even though -1 is the value top's
        // getIndex() returns.
        IndexToNodeModel lookup = new IndexToNodeModel(top);
        assertEquals(1, lookup.getNodeModelCount(2));
        assertEquals("even", lookup.getNodeModel(2, 0).getName());
        assertEquals(0, lookup.getNodeModelCount(-1));
        // An index held by no node gives null for any position.
        assertNull(lookup.getNodeModel(7, 0));

        NodeModel odd = root.getChild(1);
        // The path runs from the root down and ends with the node itself.
        assertArrayEquals(new Object[]{root, odd}, NodeHelper.getPath(odd));
        assertSame(root, NodeHelper.getSharedAncestor(even, odd));
        // Nodes of two separate trees share no ancestor, which gives null.
        assertNull(NodeHelper.getSharedAncestor(even, byValue.getChild(0)));
    }

    @Test
    public void editedHierarchyAsTreeModel() {
        NodeModel root = NodeFactory.createNodeModel(description());
        SimpleHierarchyModel hierarchy = new SimpleHierarchyModel(root);
        final List<String> seen = new ArrayList<String>();
        hierarchy.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                seen.add("hierarchy");
            }
        });
        // The adapter reports each hierarchy edit to its TreeModel listeners as a structure
        // change. Its first path element prints as the root's name, "all". Per edit, the expected
        // order is the hierarchy event, then the structure event.
        HierarchyTreeAdapter tree = new HierarchyTreeAdapter(hierarchy);
        tree.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) { seen.add("changed"); }
            public void treeNodesInserted(TreeModelEvent e) { }
            public void treeNodesRemoved(TreeModelEvent e) { }
            public void treeStructureChanged(TreeModelEvent e) { seen.add("structure " + e.getPath()[0]); }
        });

        Object odd = tree.getChild(root, 1);
        assertEquals(1, tree.getIndexOfChild(root, odd));
        assertEquals(0, tree.getIndexOfChild(root, tree.getChild(root, 0)));
        // getIndexOfChild gives -1 when the second node is not a child of the first; here the root
        // is asked for under its own child.
        assertEquals(-1, tree.getIndexOfChild(odd, root));

        SimpleNodeModel three = new SimpleNodeModel(3, "three");
        // Inserting at position 0 moves "odd" from position 1 to 2 and makes root the parent of
        // the new node.
        hierarchy.insertChild(root, three, 0);
        assertEquals(0, tree.getIndexOfChild(root, three));
        assertEquals(2, tree.getIndexOfChild(root, odd));
        assertSame(root, three.getParent());
        // Adding a child turns "three" from a leaf into a branch.
        hierarchy.addChild(three, new SimpleNodeModel("leaf"));
        assertFalse(tree.isLeaf(three));
        // Removing position 0 takes "three", with its leaf, back out and leaves two children.
        // Three edits give the three pairs of events asserted next.
        hierarchy.removeChild(root, 0);
        assertEquals(2, tree.getChildCount(root));
        assertEquals("[hierarchy, structure all, hierarchy, structure all, hierarchy, structure all]",
                seen.toString());

        seen.clear();
        // Renaming through a path changes the last node's name and fires only treeNodesChanged,
        // with no hierarchy event.
        tree.valueForPathChanged(new TreePath(NodeHelper.getPath((NodeModel) odd)), "uneven");
        assertEquals("uneven", ((NodeModel) odd).getName());
        assertEquals("[changed]", seen.toString());
    }

    @Test
    public void dataThroughTrees() {
        ColumnMajorDataModel data = new ColumnMajorDataModel();
        data.addColumnModel(new SimpleColumnModel("x", Integer.class, new Object[]{10, 11, null}));
        data.addColumnModel(new SimpleColumnModel("y", Integer.class, new Object[]{20, 21, 22}));
        NodeModel rows = NodeFactory.createNodeModel(description());
        // Column indices 1, -1, 0. The -1 entry gives no view column, leaving y at column 0 and x
        // at column 1.
        NodeModel columns = new SimpleNodeModel(new int[]{1, -1, 0}, "y, x");

        // Rows come in tree order: "even" (0, 2), then "odd" (1). So view row 1 is data row 2,
        // where y is 22 and x is null and therefore not available. View row 2 is data row 1, where
        // x is 11.
        DataModel view = new TestHierarchyDatabaseModel(data, rows, columns).getDataModel(rows, columns);
        assertEquals(3, view.getRowCount());
        assertEquals(2, view.getColumnCount());
        assertEquals("x", view.getColumnName(1));
        assertEquals(Integer.class, view.getColumnClass(0));
        assertEquals(22, view.getValueAt(1, 0));
        assertEquals(11, view.getValueAt(2, 1));
        assertFalse(view.isAvailable(1, 1));
        // getColumnIndex goes by the view's own column names, so x is at 1, not at its data
        // position 0.
        assertEquals(1, view.getColumnIndex("x"));

        // With null row and column trees the data passes through unchanged: three rows, and cell
        // (1, 1) is y's 21.
        DataModel identity = new AdvancedHierarchyDataModel(data, null, null);
        assertEquals(3, identity.getRowCount());
        assertEquals(21, identity.getValueAt(1, 1));
    }

    @Test
    public void rowsWithoutValueBelongToNoChild() {
        NodeModel byValue = NodeFactory.createNodeModel(
                new SimpleColumnModel("c", String.class, new Object[]{"a", null, "a"}));
        // Row 1 has no value, so no null-valued child is made. "a" still holds rows 0 and 2.
        assertEquals(1, byValue.getChildCount());
        assertEquals(2, byValue.getChild("a").getIndex(1));
    }
}

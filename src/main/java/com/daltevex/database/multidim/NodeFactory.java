/*
 * Builds NodeModel trees out of SimpleNodeModel nodes from table-shaped data. Two overloads read a
 * node description table with one row per node and columns named "Parent", "Indices" and "Name".
 * They create every node first and link parents in a second pass, so a row may refer to a parent
 * row that comes later. The third groups the rows of a single column by value, and each returned
 * tree has both child lists and parent links set.
 */
package com.daltevex.database.multidim;

import com.daltevex.FundOScope.vector.SimpleIntegerVectorModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.column.ColumnModel;
import com.daltevex.data.matrix.vector.integer.IntegerVectorModel;

import java.util.Hashtable;

/**
 * XXX: create a node model directly from the hierarchy model
 */
public class NodeFactory {

    /**
     * The node with the index 0 of the given model is assumed to be the root node
     */
    public static final NodeModel createNodeModel(DataModel nodeDescriptionModel) {
        // Columns are found by name; the Parent cell must hold an Integer and the Indices cell an
        // IntegerVectorModel.
        int parentColumn = nodeDescriptionModel.getColumnIndex("Parent");
        int indicesColumn = nodeDescriptionModel.getColumnIndex("Indices");
        int nameColumn = nodeDescriptionModel.getColumnIndex("Name");

        SimpleNodeModel[] nodes = new SimpleNodeModel[nodeDescriptionModel.getRowCount()];

        for (int i=0; i<nodeDescriptionModel.getRowCount(); i++) {
            IntegerVectorModel indexModel = (IntegerVectorModel) nodeDescriptionModel.getValueAt(i, indicesColumn);
            int[] indices = new int[indexModel.getRowCount()];
            for (int j=0; j<indices.length; j++) {
                indices[j] = indexModel.getInteger(j);
            }
            Object nameObject = nodeDescriptionModel.getValueAt(i, nameColumn);
            String name;
            if (nameObject != null) {
                name = nameObject.toString();
            } else {
                // A null Name cell becomes an empty string rather than a null name.
                name = "";
            }
            nodes[i] = new SimpleNodeModel(indices, name);
        }

        // Row 0 is the root, and its Parent cell is never read because linking starts at row 1. A
        // later row with a negative parent gets no parent and is not linked into the tree.
        SimpleNodeModel rootNode = nodes[0];

        for (int i=1; i<nodeDescriptionModel.getRowCount(); i++) {
            int parentIndex = ((Integer) nodeDescriptionModel.getValueAt(i, parentColumn)).intValue();
            if (parentIndex >= 0) {
                // The Parent value is a row number in this table, so parent 2 attaches this node
                // under the node built from row 2.
                nodes[i].setParent(nodes[parentIndex]);
                nodes[parentIndex].addChild(nodes[i]);
            }
        }

        return rootNode;
    }

    /**
     * A root node will be added automatically
     */
    public static final NodeModel createNodeModel(DataModel nodeDescriptionModel, String rootName) {
        int parentColumn = nodeDescriptionModel.getColumnIndex("Parent");
        int indicesColumn = nodeDescriptionModel.getColumnIndex("Indices");
        int nameColumn = nodeDescriptionModel.getColumnIndex("Name");

        SimpleNodeModel[] nodes = new SimpleNodeModel[nodeDescriptionModel.getRowCount()];

        for (int i=0; i<nodeDescriptionModel.getRowCount(); i++) {
            // This overload expects SimpleIntegerVectorModel cells and casts the Name cell
            // straight to String, so a null name stays null.
            SimpleIntegerVectorModel indexModel = (SimpleIntegerVectorModel) nodeDescriptionModel.getValueAt(i, indicesColumn);
            int[] indices = new int[indexModel.getObjectCount()];
            for (int j=0; j<indices.length; j++) {
                indices[j] = indexModel.getInteger(j);
            }
            String name = (String) nodeDescriptionModel.getValueAt(i, nameColumn);
            nodes[i] = new SimpleNodeModel(indices, name);
        }

        // The synthetic root holds the single index -1, which the index walkers skip. Every row
        // with a negative parent, row 0 included, is hung beneath it.
        SimpleNodeModel rootNode = new SimpleNodeModel(-1, rootName);

        for (int i=0; i<nodeDescriptionModel.getRowCount(); i++) {
            int parentIndex = ((Integer) nodeDescriptionModel.getValueAt(i, parentColumn)).intValue();
            if (parentIndex >= 0) {
                nodes[i].setParent(nodes[parentIndex]);
                nodes[parentIndex].addChild(nodes[i]);
            } else {
                nodes[i].setParent(rootNode);
                rootNode.addChild(nodes[i]);
            }
        }

        return rootNode;
    }

    /**
     * Creates a hierarchy with one child node per distinct value of the given
     * column model, each holding the row indices of that value; rows with
     * a missing (null) value belong to no child
     */
    public static final NodeModel createNodeModel(ColumnModel model) {
        // Keys are the cell values, so grouping follows their equals and hashCode, and children
        // appear in order of first occurrence. Example: values [a, null, b, a] give children a
        // with indices {0,3} and b with {2}.
        Hashtable nodes = new Hashtable();
        SimpleNodeModel rootNode = new SimpleNodeModel(-1, model.getName());

        for (int i=0; i<model.getRowCount(); i++) {
            if (model.getObject(i) == null) {
                continue;
            }
            SimpleNodeModel node;
            if (nodes.containsKey(model.getObject(i))) {
                node = (SimpleNodeModel) nodes.get(model.getObject(i));
            } else {
                node = new SimpleNodeModel(model.getObject(i));
                nodes.put(model.getObject(i), node);
                rootNode.addChild(node);
                node.setParent(rootNode);
            }
            node.addIndex(i);
        }

        return rootNode;
    }

}

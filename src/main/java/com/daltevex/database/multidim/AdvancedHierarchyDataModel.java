/*
 * Presents a reordered and filtered view of a DataModel, where each view row or column maps to an
 * underlying index collected from a NodeModel tree. The constructor flattens each tree once into
 * an int array, and every accessor then translates its view index through that array and delegates
 * to the wrapped model. A null tree for an axis keeps the underlying order, with view index i
 * mapping to i.
 */
package com.daltevex.database.multidim;

import com.daltevex.data.AbstractDataModel;
import com.daltevex.data.DataModel;

/**
 * If the row or column indices have a value of -1 then it is not available.
 * The index -1 is designed for nodes which do not have a value assigned.
 */
public class AdvancedHierarchyDataModel extends AbstractDataModel {

    private int[] rowIndices;
    private int[] columnIndices;

    private DataModel dataModel;

    public AdvancedHierarchyDataModel(DataModel dataModel, NodeModel rowNodeModel, NodeModel columnNodeModel) {
        this.dataModel = dataModel;

        if (rowNodeModel != null) {
            // Counting and copying walk the tree in the same order and skip the same negative
            // indices, so the array is filled exactly. Example: a root {-1} with children A {3,1}
            // and B {0} gives rowIndices [3,1,0].
            rowIndices = new int[countIndices(rowNodeModel, 0)];
            copyIndices(rowNodeModel, rowIndices, 0);
        } else {
            rowIndices = new int[dataModel.getRowCount()];
            for (int i = 0; i < dataModel.getRowCount(); i++) {
                rowIndices[i] = i;
            }
        }

        if (columnNodeModel != null) {
            columnIndices = new int[countIndices(columnNodeModel, 0)];
            copyIndices(columnNodeModel, columnIndices, 0);
        } else {
            columnIndices = new int[dataModel.getColumnCount()];
            for (int i = 0; i < dataModel.getColumnCount(); i++) {
                columnIndices[i] = i;
            }
        }


    }

    /**
     * Pre-order walk: a node's own non-negative indices are counted before those of its children,
     * with the running count threaded through the recursion and returned.
     */
    private int countIndices(NodeModel nodeModel, int count) {
        for (int i = 0; i<nodeModel.getIndexCount(); i++) {
            if (nodeModel.getIndex(i) >= 0) {
                count++;
            }
        }
        for (int i = 0; i<nodeModel.getChildCount(); i++) {
            count = countIndices(nodeModel.getChild(i), count);
        }
        return count;
    }


    /**
     * Writes indices starting at position and returns the next free slot, so each child subtree
     * continues where the previous one stopped.
     */
    private int copyIndices(NodeModel nodeModel, int[] copiedIndices, int position) {
        for (int i = 0; i<nodeModel.getIndexCount(); i++) {
            if (nodeModel.getIndex(i) >= 0) {
                copiedIndices[position] = nodeModel.getIndex(i);
                position++;
            }
        }
        for (int i = 0; i<nodeModel.getChildCount(); i++) {
            position = copyIndices(nodeModel.getChild(i), copiedIndices, position);
        }
        return position;
    }

    /**
     * Returns false when either mapped index is -1, and otherwise asks the wrapped model about the
     * mapped cell.
     */
    public boolean isAvailable(int row, int column) {
        if (rowIndices[row] != -1 && columnIndices[column] != -1) {
            return dataModel.isAvailable(rowIndices[row], columnIndices[column]);
        } else {
            return false;
        }
    }

    public Object getValueAt(int row, int column) {
        return dataModel.getValueAt(rowIndices[row], columnIndices[column]);
    }

    public Object getColumnName(int column) {
        return dataModel.getColumnName(columnIndices[column]);
    }

    public Class getColumnClass(int column) {
        return dataModel.getColumnClass(columnIndices[column]);
    }

    public int getRowCount() {
        return rowIndices.length;
    }

    public int getColumnCount() {
        return columnIndices.length;
    }

}

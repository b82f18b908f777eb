/*
 * HierarchyDatabaseModel that holds one DataModel and two root trees. getDataModel ignores the
 * stored roots and wraps the data in a new AdvancedHierarchyDataModel for the roots passed in on
 * each call. A null root leaves that axis in its original order.
 */
package com.daltevex.database.multidim;

import com.daltevex.data.DataModel;

public class TestHierarchyDatabaseModel implements HierarchyDatabaseModel {

    private DataModel dataModel;

    private NodeModel rowRootNodeModel;
    private NodeModel columnRootNodeModel;

    public TestHierarchyDatabaseModel(DataModel dataModel, NodeModel rowRootNodeModel, NodeModel columnRootNodeModel) {
        this.dataModel = dataModel;
        this.rowRootNodeModel = rowRootNodeModel;
        this.columnRootNodeModel = columnRootNodeModel;
    }

    public NodeModel getRowRootNodeModel() {
        return rowRootNodeModel;
    }

    public NodeModel getColumnRootNodeModel() {
        return columnRootNodeModel;
    }

    public DataModel getDataModel(NodeModel rowRootNodeModel, NodeModel columnRootNodeModel) {
        return new AdvancedHierarchyDataModel(dataModel, rowRootNodeModel, columnRootNodeModel);
    }

}

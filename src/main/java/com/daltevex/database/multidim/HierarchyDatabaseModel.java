package com.daltevex.database.multidim;

import com.daltevex.data.DataModel;

/**
 * Gives the row and column trees of a hierarchical data set and a data model that is ordered by
 * them.
 */
public interface HierarchyDatabaseModel {

    NodeModel getRowRootNodeModel();

    NodeModel getColumnRootNodeModel();

    /**
     * The root nodeModels were given in the getRowRootNodeModel and getColumnRootNodeModel
     * methods. To get faster this root models can be given to this method.
     *
     * @param rowRootNodeModel
     * @param columnRootNodeModel
     */
    DataModel getDataModel(NodeModel rowRootNodeModel, NodeModel columnRootNodeModel);

}

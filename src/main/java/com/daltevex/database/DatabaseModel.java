package com.daltevex.database;

import com.daltevex.data.DataModel;

/**
 * An ordered set of named data models, reached by position.
 */
public interface DatabaseModel {

    DataModel getDataModel(int index);

    /**
     * The name is an Object, not a String, and shares its index with getDataModel.
     */
    Object getDataModelName(int index);

    int getDataModelCount();

}

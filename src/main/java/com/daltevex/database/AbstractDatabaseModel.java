/*
 * Looks up a data model by name, using the index-based accessors that subclasses supply and
 * comparing names after a trailing .txt is dropped.
 */
package com.daltevex.database;

import com.daltevex.data.DataModel;

/**
 * A <code>AbstractDatabaseModel</code> object is an abstract implementation of the
 * <code>DatabaseModel</code> interface.
 */
public abstract class AbstractDatabaseModel implements DatabaseModel {

    public DataModel getDataModel(Object name) {
        String modelName = name.toString();
        // Example: "sales.txt" is looked up as "sales".
        if (modelName.endsWith(".txt")) {
            modelName = modelName.substring(0, modelName.length() - 4);
        }

        for (int i = 0; i < getDataModelCount(); i++) {
            if (getDataModelName(i).equals(modelName)) {
                return getDataModel(i);
            }
        }

        return null;
    }

}

/*
 * Keeps named data models in insertion order in two parallel lists, plus a map from name to model
 * for direct lookup, and saves them through Java externalization. addDataModel and removeDataModel
 * keep all three collections in step, and readExternal rebuilds them by replaying addDataModel for
 * each saved pair.
 */
package com.daltevex.database;

import com.daltevex.data.DataModel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A <code>SimpleDatabaseModel</code> represents a simple database.
 */
public class SimpleDatabaseModel extends AbstractDatabaseModel implements Externalizable {

    static final long serialVersionUID = 4863824556529176169L;

    private Map<Object, DataModel> modelsByName = new HashMap<Object, DataModel>();

    private List<DataModel> dataModels = new ArrayList<DataModel>();

    private List<Object> dataModelNames = new ArrayList<Object>();

    public DataModel getDataModel(Object name) {
        return modelsByName.get(name);
    }

    public DataModel getDataModel(int index) {
        return dataModels.get(index);
    }

    public Object getDataModelName(int index) {
        return dataModelNames.get(index);
    }

    public int getDataModelCount() {
        return dataModels.size();
    }


    public void addDataModel(Object name, DataModel model) {
        // Removing first makes adding an existing name replace its model and move it to the end; a
        // null model just removes the name.
        removeDataModel(name);
        if (model != null) {
            modelsByName.put(name, model);
            dataModels.add(model);
            dataModelNames.add(name);
        }
    }

    public void removeDataModel(Object name) {
        if (modelsByName.containsKey(name)) {
            // Both lists are appended and removed together, so the name's index is also its
            // model's index.
            int index = dataModelNames.indexOf(name);
            dataModels.remove(index);
            dataModelNames.remove(index);
            modelsByName.remove(name);
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // Format marker checked by readExternal; any other value makes it read nothing further.
        out.writeInt(10000);

        // number of data models
        out.writeInt(dataModels.size());
        for (int i = 0; i < dataModels.size(); i++) {
            out.writeObject(dataModelNames.get(i));
            out.writeObject(dataModels.get(i));
        }
    }


    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int version = in.readInt();
        if (version == 10000) {
            int size = in.readInt();
            // Fresh collections drop any earlier contents before the saved pairs are added.
            modelsByName = new HashMap<Object, DataModel>(size);
            dataModelNames = new ArrayList<Object>(size);
            dataModels = new ArrayList<DataModel>(size);
            for (int i = 0; i < size; i++) {
                addDataModel(in.readObject(), (DataModel) in.readObject());
            }
        }
    }
}

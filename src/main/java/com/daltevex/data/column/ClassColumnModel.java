/*
 * Presents the column classes of a DataModel as a column of its own: row i describes data column
 * i, and its value is the type the typemap returns for that column's class.
 */
package com.daltevex.data.column;

import com.daltevex.data.DataModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.TypemapModel;

public class ClassColumnModel extends AbstractColumnModel {

    private final DataModel dataModel;

    private final TypemapModel typemapModel = new DefaultTypemapModel();

    public ClassColumnModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    public boolean isAvailable(int row) {
        // A data column whose class is null counts as an unavailable row.
        return dataModel.getColumnClass(row) != null;
    }

    public Object getObject(int row) {
        return typemapModel.getType(dataModel.getColumnClass(row));
    }

    public Object getName() {
        return "Class";
    }

    public Class getMembership() {
        return String.class;
    }

    public int getRowCount() {
        return dataModel.getColumnCount();
    }

}

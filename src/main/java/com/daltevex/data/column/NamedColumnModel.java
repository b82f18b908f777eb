/*
 * Forwards every call to a wrapped column model and changes only the name it reports. Values,
 * availability, editability and writes all pass through to the wrapped model.
 */
package com.daltevex.data.column;

public class NamedColumnModel implements ColumnModel {

    private final ColumnModel model;
    private final Object name;

    public NamedColumnModel(ColumnModel model, Object name) {
        this.model = model;
        this.name = name;
    }

    public Class getMembership() {
        return model.getMembership();
    }

    public Object getName() {
        return name;
    }

    public Object getObject(int row) {
        return model.getObject(row);
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public boolean isAvailable(int row) {
        return model.isAvailable(row);
    }

    public boolean isEditable() {
        return model.isEditable();
    }

    public void setObject(int row, Object object) {
        model.setObject(row, object);
    }

    public int getObjectCount() {
        return model.getObjectCount();
    }
}

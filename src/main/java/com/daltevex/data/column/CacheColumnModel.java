/*
 * Snapshots another column model into a fixed-size array when constructed. Name, membership, row
 * count and values are then served from that copy, so later changes to the source are not seen
 * here. Writes land in the array only when the instance was built as editable.
 */
package com.daltevex.data.column;

public class CacheColumnModel extends AbstractColumnModel {

    private final Object[] values; // non-primitive to support null values

    private final Class membership;

    private final Object name;

    private final boolean editable;

    public CacheColumnModel(ColumnModel columnModel, boolean editable) {
        name = columnModel.getName();
        membership = columnModel.getMembership();
        // The getObject result is copied for every row, even rows the source reports as
        // unavailable. After the copy, availability here means only that the stored value is
        // non-null.
        values = new Object[columnModel.getRowCount()];
        for (int i=0; i<columnModel.getRowCount(); i++) {
            values[i] = columnModel.getObject(i);
        }
        this.editable = editable;
    }

    public boolean isAvailable(int row) {
        return values[row] != null;
    }

    public Object getObject(int row) {
        return values[row];
    }

    public Object getName() {
        return name;
    }

    public Class getMembership() {
        return membership;
    }

    public int getRowCount() {
        return values.length;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setObject(int row, Object object) {
        if (editable) {
            values[row] = object;
        } else {
            super.setObject(row, object);
        }
    }
}

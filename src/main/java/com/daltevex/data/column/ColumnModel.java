package com.daltevex.data.column;

import com.daltevex.data.array.ArrayModel;

/**
 * A named, typed column of values with availability flags, optionally editable.
 */
public interface ColumnModel<O> extends ArrayModel {

    Object getName();

    /**
     * Returns the class of the column's values.
     */
    Class getMembership();

    O getObject(int row);

    int getRowCount();

    boolean isAvailable(int row);

    boolean isEditable();

    /**
     * Only for columns whose isEditable is true; columns based on AbstractColumnModel throw
     * UnsupportedOperationException.
     */
    void setObject(int row, O object);
}

package com.daltevex.data.column;

/**
 * Base for read-only columns: not editable, and the object count is the row count.
 */
public abstract class AbstractColumnModel<O> implements ColumnModel<O> {

    public boolean isEditable() {
        return false;
    }

    /**
     * Always throws, in line with isEditable returning false; an editable column must override
     * both.
     */
    public void setObject(int row, O object) {
        throw new UnsupportedOperationException("Column " + getName() + " is not editable");
    }

    /**
     * Every row holds one object, so the object count is the row count.
     */
    public int getObjectCount() {
        return getRowCount();
    }

    @Override
    public String toString() {
        return String.valueOf(getName());
    }
}

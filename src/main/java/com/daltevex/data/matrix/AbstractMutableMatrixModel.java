package com.daltevex.data.matrix;

/**
 * Base for writable matrices: setting a cell makes it available, and column names can be set.
 */
public abstract class AbstractMutableMatrixModel extends AbstractMatrixModel {

    /**
     * Setting a cell makes it available, so isAvailable must report true for it afterwards.
     */
    public abstract void setDouble(int row, int column, double value);

    public abstract void setObject(int row, int column, Object value);

    public abstract void setColumnName(int column, Object columnName);
}

package com.daltevex.data;

/**
 * Carries the object that fired the change, the model and the changed cell; -1 for row and column
 * means the whole model changed.
 */
public class MutableDataEvent {

    private final Object source;
    private final MutableDataModel model;
    private final int row;
    private final int column;

    /**
     * Pass -1 for both row and column when the whole model changed rather than one cell.
     */
    public MutableDataEvent(Object source, MutableDataModel model, int row, int column) {
        this.source = source;
        this.model = model;
        this.row = row;
        this.column = column;
    }

    public Object getSource() {
        return source;
    }

    public MutableDataModel getModel() {
        return model;
    }

    /**
     * -1 when the whole model changed, otherwise the changed row.
     */
    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}

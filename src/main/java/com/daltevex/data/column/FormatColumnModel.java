/*
 * Wraps a column model and returns each row's value rendered as text by a java.text.Format, so the
 * membership reported is String. Row count and availability come from the wrapped column. The name
 * defaults to the wrapped column's name unless one is given.
 */
package com.daltevex.data.column;

import java.text.Format;

public class FormatColumnModel extends AbstractColumnModel {

    private Object name;

    private ColumnModel model;

    private Format format;

    public FormatColumnModel(ColumnModel model, Format format) {
        this(model.getName(), model, format);
    }

    public FormatColumnModel(Object name, ColumnModel model, Format format) {
        this.model = model;
        this.name = name;
        this.format = format;
    }

    public Class getMembership() {
        return String.class;
    }

    public Object getName() {
        return name;
    }

    public Object getObject(int row) {
        return format.format(model.getObject(row));
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public boolean isAvailable(int row) {
        return model.isAvailable(row);
    }
}

/*
 * Parses each row of a source column into a Date: the row's value is turned into text with
 * toString and parsed by a DateFormat. Name and row count come from the source.
 */
package com.daltevex.data.column;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class StringDateColumnModel extends AbstractColumnModel {

    private final ColumnModel model;

    private final DateFormat format;

    public StringDateColumnModel(ColumnModel model, DateFormat format) {
        this.model = model;
        this.format = format;
    }

    public Class getMembership() {
        return Date.class;
    }

    public Object getName() {
        return model.getName();
    }

    public Object getObject(int row) {
        try {
            return format.parse(model.getObject(row).toString());
        } catch (ParseException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    /**
     * A row whose text does not parse is not available.
     */
    public boolean isAvailable(int row) {
        // The source check comes first, so rows the source marks unavailable are never parsed.
        return model.isAvailable(row) && getObject(row) != null;
    }

}

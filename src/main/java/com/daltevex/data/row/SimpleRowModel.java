/*
 * Holds a row as fixed arrays of values, types, names and, optionally, availability flags. The row
 * is built either by concatenating the columns of other row models or by wrapping arrays supplied
 * by the caller.
 */
package com.daltevex.data.row;

/**
 * A row comprised of given objects.
 */
public class SimpleRowModel extends AbstractRowModel {

    /**
     * Copies every column of the given models in order at construction time. For models of 2 and 3
     * columns, the second model's column 0 lands at index 2, for 5 columns in all. Later changes
     * in the source models are not seen.
     */
    public SimpleRowModel(final RowModel... rowModels) {
        int count = 0;
        for (RowModel model : rowModels) {
            count += model.getColumnCount();
        }

        values = new Object[count];
        classes = new Class[count];
        names = new Object[count];
        availability = new boolean[count];

        int c = 0;
        for (final RowModel rowModel : rowModels) {
            for (int i = 0; i < rowModel.getColumnCount(); i++) {
                values[c] = rowModel.getObject(i);
                classes[c] = rowModel.getMembership(i);
                names[c] = rowModel.getName(i);
                availability[c] = rowModel.isAvailable(i);
                c++;
            }
        }
    }

    /**
     * The arrays are stored as given, not copied. With no availability array, a column counts as
     * available exactly when its value is non-null.
     */
    public SimpleRowModel(final Object[] values, final Class[] classes, final Object[] names) {
        this.values = values;
        this.classes = classes;
        this.names = names;
        this.availability = null;
    }

    public boolean isAvailable(final int column) {
        if (availability == null) {
            return values[column] != null;
        } else {
            return availability[column];
        }
    }

    public Object getObject(final int column) {
        return values[column];
    }

    public Class getMembership(final int column) {
        return classes[column];
    }

    public Object getName(final int column) {
        return names[column];
    }

    public int getColumnCount() {
        return values.length;
    }

    /**
     * With the concatenating constructor, availability stays as captured, so setting a value does
     * not change isAvailable.
     */
    public void setObject(final int column, final Object value) {
        this.values[column] = value;
    }

    private final Object[] values;
    private final Class[] classes;
    private final Object[] names;
    private final boolean[] availability;
}

/*
 * Wraps another data model and presents each column under a single value class, either given by
 * the caller or inferred by scanning the cells, and converts string cells to that class when they
 * are read. Names, counts and availability come straight from the wrapped model; only
 * getColumnClass and getValueAt use the type array. The inferring constructor scans each column
 * until its type is settled, so building the model costs up to two passes over the data.
 */
package com.daltevex.data;

import com.daltevex.util.logging.Logging;

public class AutoTypeDataModel extends AbstractDataModel {
    private final DataModel dataModel;
    /**
     * Holds one class per column, indexed like the wrapped model's columns; getValueAt can convert
     * strings to Double, Long, Float or Integer, and returns them unchanged for String.
     */
    private final Class[] columnTypes;

    /**
     * Uses the given array as it is; it needs one entry for each column of the wrapped model.
     */
    public AutoTypeDataModel(final DataModel dataModel, final Class[] columnTypes) {
        this.dataModel= dataModel;
        this.columnTypes= columnTypes;
    }

    /**
     * Infers types by elimination. Every column starts as Double, and a first pass turns it into
     * String on any non-blank string that Double.valueOf rejects or any object other than a Double
     * or Integer. A column that is still Double is then tried as Integer, and it falls back to
     * Double at the first value that is not an integer. Unavailable cells, nulls and blank strings
     * never count, so a column with no such values ends up Integer. For example, "1","2.5" gives
     * Double, "1","x" gives String and "1","","7" gives Integer.
     */
    public AutoTypeDataModel(final DataModel dataModel) {
        this.dataModel = dataModel;
        this.columnTypes = new Class[dataModel.getColumnCount()];
        // find out column type
        // Double first, Integer second String last
        for (int column = 0; column < dataModel.getColumnCount(); column++) {
            columnTypes[column] = Double.class;
        }
        for (int column = 0; column < dataModel.getColumnCount(); column++) {
            // The loop condition stops scanning a column as soon as its type has been changed.
            for (int row = 0; row < dataModel.getRowCount()
                    && columnTypes[column] == Double.class; row++) {
                if (dataModel.isAvailable(row, column)) {
                    final Object valueAt = dataModel.getValueAt(row, column);
                    if (valueAt != null) {
                        if (valueAt instanceof String) {
                            String s = (String) valueAt;
                            if (!s.trim().equals("")) {
                                try {
                                    // Only whether the parse fails matters; the parsed value is
                                    // discarded. Double.valueOf ignores surrounding spaces but
                                    // Integer.valueOf does not, so a value such as " 5" leaves the
                                    // column as Double.
                                    Double.valueOf(s);
                                } catch (NumberFormatException e) {
                                    // norm!
                                    columnTypes[column] = String.class;
                                }
                            }
                        } else {
                            if (valueAt instanceof Double || valueAt instanceof Integer) {
                                // everything ok
                            } else {
                                // norm...
                                columnTypes[column] = String.class;
                            }
                        }
                    }
                }
            }

            // The Integer test runs only on columns that passed as Double, so a column already
            // marked String is never looked at again.
            if (columnTypes[column] == Double.class) {
                // test integer
                columnTypes[column] = Integer.class;
                for (int row = 0; row < dataModel.getRowCount()
                        && columnTypes[column] == Integer.class; row++) {
                    if (dataModel.isAvailable(row, column)) {
                        final Object valueAt = dataModel.getValueAt(row, column);
                        if (valueAt != null) {
                            if (valueAt instanceof String) {
                                String s = (String) valueAt;
                                if (!s.trim().equals("")) {
                                    try {
                                        Integer.valueOf(s);
                                    } catch (NumberFormatException e) {
                                        // norm!
                                        columnTypes[column] = Double.class;
                                    }
                                }
                            } else {
                                if (valueAt instanceof Integer) {
                                    // everything ok
                                } else {
                                    // norm...
                                    columnTypes[column] = Double.class;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public Class getColumnClass(int column) {
        return columnTypes[column];
    }

    @Override
    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    @Override
    public Object getColumnName(int column) {
        return dataModel.getColumnName(column);
    }

    /**
     * Parses string cells into the column type and returns null for blank or unparsable text,
     * logging parse failures. Non-string cells must already match the column class unless the
     * column is String, or Double, which takes any number.
     */
    @Override
    public Object getValueAt(int row, int column) {
        // A null from the wrapped model is returned as null, whatever the column's class.
        Object valueAt = dataModel.getValueAt(row, column);
        if (valueAt == null) {
            return null;
        }

        if (valueAt instanceof String) {
            final String s = (String) valueAt;
            if (columnTypes[column] == Double.class) {
                if (!s.trim().equals("")) {
                    try {
                        return Double.valueOf(s);
                    } catch (NumberFormatException e) {
                        Logging.getInstance().process(e);
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                // Long and Float columns come only from an array passed to the two-argument
                // constructor; inference produces only Double, Integer or String.
                if (columnTypes[column] == Long.class) {
                    if (!s.trim().equals("")) {
                        try {
                            return Long.valueOf(s);
                        } catch (NumberFormatException e) {
                            Logging.getInstance().process(e);
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    if (columnTypes[column] == Float.class) {
                        if (!s.trim().equals("")) {
                            try {
                                return Float.valueOf(s);
                            } catch (NumberFormatException e) {
                                Logging.getInstance().process(e);
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else if (columnTypes[column] == Integer.class) {
                        if (!s.trim().equals("")) {
                            try {
                                return Integer.valueOf(s);
                            } catch (NumberFormatException e) {
                                Logging.getInstance().process(e);
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else { // String
                        return valueAt;
                    }
                }
            }
        } else {
            // For non-string cells, a value whose class matches exactly is returned as it is, and
            // a String column gets its toString text. A Double column widens any Number, so an
            // Integer 3 in an inferred Double column comes back as 3.0. Any other mismatch, such
            // as a Double in an Integer column, throws an exception.
            if (columnTypes[column] == valueAt.getClass()) {
                return valueAt;
            } else {
                if (columnTypes[column] == String.class) {
                    return valueAt.toString();
                } else if (columnTypes[column] == Double.class && valueAt instanceof Number) {
                    return ((Number) valueAt).doubleValue();
                } else {
                    throw new UnsupportedOperationException("Unsuported type " + columnTypes[column]);
                }
            }
        }
    }

    @Override
    public int getRowCount() {
        return dataModel.getRowCount();
    }

    @Override
    public boolean isAvailable(int row, int column) {
        return dataModel.isAvailable(row, column);
    }
}

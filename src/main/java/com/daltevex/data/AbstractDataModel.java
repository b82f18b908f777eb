/*
 * Supplies shared lookups for data models: finding a column by name, including a name with a
 * locale suffix, and building row and column views over the model itself. All of these rest on
 * getColumnCount, getColumnName and getRowCount, so subclasses supply only those accessors and the
 * cell methods.
 */
package com.daltevex.data;

import com.daltevex.data.column.ColumnModel;
import com.daltevex.data.column.DataModelColumnModel;
import com.daltevex.data.row.DataModelRowModel;
import com.daltevex.data.row.RowModel;
import com.daltevex.resources.LocaleHelper;

import java.util.Enumeration;
import java.util.Locale;

public abstract class AbstractDataModel implements DataModel {
    /**
     * Returns the first column whose name matches, or -1. Pairs of strings are compared after
     * trimming both sides, so a column named " Age " matches "Age". Other names are compared with
     * equals, and columns with a null name are skipped.
     */
    public int getColumnIndex(Object columnName) {
        int index = -1;
        for (int column = 0; column < getColumnCount(); column++) {
            final Object name = getColumnName(column);
            if (name != null) {
                if (name instanceof String && columnName instanceof String) {
                    if (((String) name).trim().equals(((String) columnName).trim())) {
                        index = column;
                        break;
                    }
                } else {
                    if (name.equals(columnName)) {
                        index = column;
                        break;
                    }
                }
            }
        }

        return index;
    }

    /**
     * Tries columnName followed by each locale candidate string, in the order LocaleHelper yields
     * them, and returns the first index found, or -1 when none matches.
     */
    public int getLocalizedColumnIndex(Object columnName, Locale locale) {
        for (Enumeration<?> e = LocaleHelper.getCandidates(locale); e.hasMoreElements(); ) {
            final String candidate = (String) e.nextElement();

            final int index = getColumnIndex(columnName + candidate);
            if (index >= 0) {
                return index;
            }
        }

        return -1;
    }

    public RowModel getRowModel(final int row) {
        return new DataModelRowModel(this, row);
    }

    /**
     * A negative index gives null, so a -1 from getColumnIndex can be passed straight in.
     */
    public ColumnModel getColumnModel(final int column) {
        if (column >= 0) {
            return new DataModelColumnModel(this, column);
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return getClass().getName() +
                "[columnCount=" + getColumnCount() +
                ",rowCount=" + getRowCount() + "]";
    }
}

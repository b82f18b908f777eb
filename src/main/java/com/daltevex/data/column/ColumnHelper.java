/*
 * Counts the rows of a column model for which isAvailable returns true, giving zero for a column
 * with no rows.
 */
package com.daltevex.data.column;

public class ColumnHelper {

    public static int getAvailableCount(ColumnModel columnModel) {
        int count = 0;
        for (int row = 0; row<columnModel.getRowCount(); row++) {
            if (columnModel.isAvailable(row)) count++;
        }
        return count;
    }

}

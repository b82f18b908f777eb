package com.daltevex.data.table;

import javax.swing.table.TableModel;

/**
 * A tab-delimited table whose header has blank cells, as the tab-delimited and TreeMap sources
 * read it. A column with a blank header that holds only blank cells (e.g. an empty separator
 * column) is dropped, as {@link RowMajorTableModel#RowMajorTableModel(TableModel, boolean, boolean)}
 * does with skipEmptyColumns; a blank-headed column that holds values is kept, with its blank name.
 * The cell values are copied, not converted.
 */
public class TreeMapTableModel extends RowMajorTableModel {

    public TreeMapTableModel(TableModel tableModel) {
        super(tableModel, false, true);
    }

    /**
     * Returns true if a column name is null or blank.
     */
    public static boolean containsEmptyColumn(TableModel tableModel) {
        // Stops at the first blank name. A model without columns gives false.
        for (int j = 0; j < tableModel.getColumnCount(); j++) {
            final String name = tableModel.getColumnName(j);
            // A name of only whitespace also counts as blank.
            if (name == null || name.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}

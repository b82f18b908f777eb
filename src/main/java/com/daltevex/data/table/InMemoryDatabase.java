/*
 * Joins Swing table models in memory, looking up related rows through lazily built hash indexes.
 * leftOuterSemiJoin returns a view with one row per row of the primary model. Each requested
 * column is either read directly from that model or reached through a Relation. The relation's
 * secondary column supplies a key from the current row, and its primary column is indexed so the
 * key maps back to a row of the other model. getIndex builds an index on the first lookup of a
 * column and caches it for later lookups; main runs a small employees and departments example
 * through print.
 */
package com.daltevex.data.table;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

/**
 * In-memory database implementation using hash indexes.
 *
 */
public class InMemoryDatabase implements Database {

    // Value-to-row indexes per column
    private Map<Column, Map<Object, Integer>> indexes =new WeakHashMap< Column, Map<Object, Integer>>();

    /**
     * The result is a view: each cell is looked up when read, not copied up front, but indexes
     * already cached are not rebuilt if the data changes.
     */
    public TableModel leftOuterSemiJoin(TableModel primaryTableModel, Relation[] indirections, Column... columns) {
        return new LeftOuterSemiJoinTableModel(primaryTableModel, indirections, columns);
    }

    /**
     * Returns null when the value does not occur in the column.
     */
    Integer findRow(Column column, Object value) {
        return getIndex(column).get(value);
    }

    /**
     * Returns a Column for the first column whose name equals the given name, or null if there is
     * none; name must be non-null because equals is called on it.
     */
    public Column getColumn(TableModel tableModel, String name) {
        for(int i=0;i< tableModel.getColumnCount();i++) {
            if (name.equals(tableModel.getColumnName(i))) {
                return new Column(tableModel, i); 
            }
        }
        return null;
    }

    private Map<Object, Integer> getIndex(Column column) {
        // A cached index is reused, so only the first lookup per column scans its table.
        if (indexes.containsKey(column) && indexes.get(column) != null) {
            return indexes.get(column);
        }
        final Map<Object, Integer> index = new HashMap<Object, Integer>();
        final TableModel tableModel = column.getTableModel();
        final int columnNumber = column.getColumn();
        // One full pass over the column, reading one value per row.
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            final Object value = tableModel.getValueAt(row, columnNumber);
            if (index.containsKey(value)) {
                // Values must be unique in an indexed column; a second null also counts as a
                // duplicate.
                throw new UnsupportedOperationException("Key " + value + " is not unique");
            }
            // Maps each value to its row number; the departments ID column in main gives 31→0,
            // 33→1, 34→2, 35→3.
            index.put(value, row);
        }
        indexes.put(column, index);
        return index;
    }

    /**
     * Pairs the column whose values are indexed and looked up (primary) with the column holding
     * the key for each result row (secondary); in main these are departments.DepartmentID and
     * employees.DepartmentID.
     */
    public static class Relation {

        private Column primary;
        private Column secondary;

        public Relation(Column primary, Column secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }

        public Column getPrimary() {
            return primary;
        }

        public Column getSecondary() {
            return secondary;
        }

    }

    private class LeftOuterSemiJoinTableModel extends AbstractTableModel {

        private TableModel primaryModel;
        private Map<TableModel, Relation> relationsByModel = new HashMap<TableModel, Relation>();

        private Column[] columns;

        /**
         * Relations are keyed by the table model of their primary column, so a later relation for
         * the same model replaces an earlier one.
         */
        LeftOuterSemiJoinTableModel(TableModel primaryModel, Relation[] relations, Column... columns) {
            for(int i=0;i< relations.length; i++) {
                final Relation relation = relations[i];
                final Column primary = relation.getPrimary();
                relationsByModel.put(primary.getTableModel(), relation);
            }
            this.primaryModel = primaryModel;
            this.columns = columns;
        }

        public int getRowCount() {
            return primaryModel.getRowCount();
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int i) {
            return columns[i].getName();
        }

        /**
         * The type is taken from the column's own model, whichever table it belongs to.
         */
        public Class<?> getColumnClass(int i) {
            final Column column = columns[i];
            return column.getTableModel().getColumnClass(column.getColumn());
        }

        public Object getValueAt(int i, int j) {
            final Column column = columns[j];

            // Is there a direct index in primary model?
            if (column.getTableModel() == primaryModel) {
                return column.getValueAt(i);
            }

            // There is an indirection. Get index
            final Relation relation = relationsByModel.get(column.getTableModel());
            // Row i is a row of the primary model, so the secondary column is expected to belong
            // to that model.
            final Object value = relation.getSecondary().getValueAt(i);
            // A null key gives a null cell, as for John's null DepartmentID in main.
            if (value != null) {
                final Column indirectColumn = relation.getPrimary();
                // For Jones the key 33 finds departments row 1, whose name column yields
                // "Engineering".
                final Integer row = findRow(indirectColumn, value);
                if (row != null) {
                    return column.getValueAt(row);
                } else {
                    System.err.println("Could not find value " + value + " in " + indirectColumn);
                    return null;
                }
            }
            return null;
        }

    }

    /**
     * Employees is the primary model, so each employee becomes one row, and Marketing (35), which
     * no employee references, appears nowhere.
     */
    public static void main(String[] args) {
        // Employees LEFT OUTER JOIN Department ON Employees.DepartmentID = Department.DepartmentID
        final TableModel employees =
                new RowMajorTableModel(new String[] {"LastName", "DepartmentID"},
                                       new Class[] {String.class, Integer.class},
                                    new Object[][] { { "Rafferty", 31 },
                                                     { "Jones", 33 },
                                                     { "Steinberg", 33 },
                                                     { "Robinson", 34 },
                                                     { "Smith", 34 },
                                                     { "John", null },
                                                     });
        final TableModel departments =
                new RowMajorTableModel(new String[] {"DepartmentID", "DepartmentName"},
                                       new Class[] {Integer.class, String.class},
                                    new Object[][] { { 31, "Sales" },
                                                     { 33, "Engineering" },
                                                     { 34, "Clerical" },
                                                     { 35, "Marketing" }
                                                     });
        final Relation[] indirections = new Relation[] {
                        new Relation(new Column(departments, 0), new Column(employees, 1))
        };

        final InMemoryDatabase database = new InMemoryDatabase();
        final TableModel result = database.leftOuterSemiJoin(employees, indirections,
                        new Column(employees, 0), new Column(departments, 1));

        InMemoryDatabase.print(result, 1000);
    }

    /**
     * Prints the column names, then the simple class names, then at most maxRows rows. Each cell
     * is right-aligned in 20 characters and abbreviated to 19, so neighbours stay separated. Nulls
     * print as "n.a.".
     */
    public static void print(TableModel tableModel, int maxRows) {
        final int columnCount = tableModel.getColumnCount();
        // Header
        for (int i = 0; i < columnCount; i++) {
            final String columnName = tableModel.getColumnName(i);
            System.out.printf("%20s", StringUtils.abbreviate(columnName != null ? columnName : "n.a.", 19));
        }
        System.out.println();

        // Column class
        for (int i = 0; i < columnCount; i++) {
            final String className = tableModel.getColumnClass(i).getSimpleName();
            System.out.printf("%20s", StringUtils.abbreviate(className != null ? className : "n.a.", 19));
        }
        System.out.println();

        // Rows
        for (int i = 0; i < tableModel.getRowCount() && i<maxRows; i++) {
            for (int j = 0; j < columnCount; j++) {
                final Object object = tableModel.getValueAt(i, j);
                System.out.printf("%20s", StringUtils.abbreviate(object != null ? object.toString() : "n.a.", 19));
            }
            System.out.println();
        }
    }
}

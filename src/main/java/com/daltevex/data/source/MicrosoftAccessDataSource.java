/*
 * Loads the first table of an Access database into a row-major table model. A URL source is first
 * copied to a temporary file through localFile, because Jackcess opens a file. The database is
 * opened read only, each column gets a name and a class, and every row is copied into an array in
 * column order. The temporary copy is deleted afterwards, whether reading succeeded or not.
 */
package com.daltevex.data.source;

import com.daltevex.data.db.JDBCTypes;
import com.daltevex.data.table.RowMajorTableModel;
import com.healthmarketscience.jackcess.Column;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.DateTimeType;
import com.healthmarketscience.jackcess.Row;
import com.healthmarketscience.jackcess.Table;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Microsoft Access database (<code>.mdb</code>, <code>.accdb</code>) from a file or URL: the
 * first table of the database, read with Jackcess.
 */
public class MicrosoftAccessDataSource extends FileURLDataSource {

    public MicrosoftAccessDataSource(File file) {
        super(file);
    }

    public MicrosoftAccessDataSource(URL url) {
        super(url);
    }

    public String getType() {
        return "MicrosoftAccess";
    }

    @Override
    public TableModel load(Component component) throws IOException, SQLException {
        final File local = localFile(component, ".mdb");
        try {
            final Database database = new DatabaseBuilder(local).setReadOnly(true).open();
            // Makes date columns come back as java.util.Date values, which matches the Date class
            // given to short date/time columns below.
            database.setDateTimeType(DateTimeType.DATE);
            // Takes the first table name the database lists; a database with no tables makes
            // next() throw NoSuchElementException.
            final Table table = database.getTable(database.getTableNames().iterator().next());
            final List<? extends Column> columns = table.getColumns();
            final String[] names = new String[columns.size()];
            final Class[] classes = new Class[columns.size()];
            for (int j = 0; j < names.length; j++) {
                final Column column = columns.get(j);
                names[j] = column.getName();
                // Short date/time columns are typed as Date directly; every other column class is
                // looked up by JDBCTypes from the column's SQL type.
                classes[j] = column.getType() == DataType.SHORT_DATE_TIME ? Date.class : JDBCTypes.getType(column.getType().getSQLType());
            }
            final List<Object[]> rows = new ArrayList<Object[]>();
            for (Row row : table) {
                final Object[] values = new Object[names.length];
                for (int j = 0; j < names.length; j++) {
                    values[j] = row.get(names[j]);
                }
                rows.add(values);
            }
            database.close();
            return new RowMajorTableModel(names, classes, rows.toArray(new Object[rows.size()][]));
        } finally {
            // Compares by identity, so only the temporary copy made for a URL source is deleted
            // and never the user's own file.
            if (local != file) {
                local.delete();
            }
        }
    }
}

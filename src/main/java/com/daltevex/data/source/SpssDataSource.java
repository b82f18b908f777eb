/*
 * Reads an SPSS system file into an in-memory table. The variable list, minus very long string
 * continuation segments, gives the column names and classes. Each case from the reader then
 * becomes one Object[] row, with each cell looked up by its variable's own index. The rows go to a
 * RowMajorTableModel, and the input stream is closed whether reading succeeds or fails.
 */
package com.daltevex.data.source;

import com.bedatadriven.spss.SpssDataFileReader;
import com.bedatadriven.spss.SpssVariable;
import com.daltevex.data.table.RowMajorTableModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * SPSS system file (<code>.sav</code>) from a file or URL: one column per variable (numeric as
 * Double, others as String), one row per case; system-missing values are null.
 */
public class SpssDataSource extends FileURLDataSource {

    public SpssDataSource(File file) {
        super(file);
    }

    public SpssDataSource(URL url) {
        super(url);
    }

    public String getType() {
        return "SPSS";
    }

    @Override
    public TableModel load(Component component) throws IOException, SQLException {
        final InputStream in = openStream(contentPane(component));
        try {
            final SpssDataFileReader reader = new SpssDataFileReader(in);
            final List<SpssVariable> variables = new ArrayList<SpssVariable>();
            for (SpssVariable variable : reader.getVariables()) {
                // Continuation segments of a very long string are skipped, so each such string
                // yields one column, whose whole value is read with getVeryLongStringValue below.
                if (!variable.isVeryLongStringSegment()) {
                    variables.add(variable);
                }
            }
            final String[] names = new String[variables.size()];
            final Class[] classes = new Class[variables.size()];
            for (int j = 0; j < names.length; j++) {
                names[j] = variables.get(j).getVariableName();
                classes[j] = variables.get(j).isNumeric() ? Double.class : String.class;
            }
            final List<Object[]> rows = new ArrayList<Object[]>();
            while (reader.readNextCase()) {
                final Object[] row = new Object[names.length];
                for (int j = 0; j < names.length; j++) {
                    // Skipping segments makes column position j and the reader's variable index
                    // differ, so each cell is read by the variable's own getIndex rather than by
                    // j.
                    final int index = variables.get(j).getIndex();
                    // A system-missing cell is null whatever the column class.
                    if (reader.isSystemMissing(index)) {
                        row[j] = null;
                    } else if (classes[j] == Double.class) {
                        row[j] = reader.getDoubleValue(index);
                    } else {
                        row[j] = variables.get(j).isVeryLongString() ? reader.getVeryLongStringValue(index) : reader.getStringValue(index);
                    }
                }
                rows.add(row);
            }
            return new RowMajorTableModel(names, classes, rows.toArray(new Object[rows.size()][]));
        } finally {
            in.close();
        }
    }
}

/*
 * Loads a SAS data set into a table model by handing a local file to SASTableModel. A URL is first
 * copied to a temporary file, which is deleted once the model is built.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.SASTableModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * SAS data set (<code>.sas7bdat</code>) from a file or URL, read by {@link SASTableModel}.
 */
public class SASDataSource extends FileURLDataSource {

    public SASDataSource(File file) {
        super(file);
    }

    public SASDataSource(URL url) {
        super(url);
    }

    public String getType() {
        return "SAS";
    }

    @Override
    public TableModel load(Component component) throws IOException, SQLException {
        final File local = localFile(component, ".sas7bdat");
        try {
            return new SASTableModel(local);
        } finally {
            // Identity comparison: only the temporary copy is deleted, never the source file
            // itself.
            if (local != file) {
                local.delete();
            }
        }
    }
}

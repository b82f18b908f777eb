package com.daltevex.data.source;

import com.daltevex.data.table.SASTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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
        final File local = localFile(this, component, ".sas7bdat");
        try {
            return new SASTableModel(local);
        } finally {
            if (local != file) {
                local.delete();
            }
        }
    }

    /**
     * Gives the file of a file source, or the data of a URL source copied to a temporary file
     * with the given suffix, for readers that take only a file; the caller deletes a copy.
     */
    static File localFile(FileURLDataSource source, Component component, String suffix) throws IOException {
        if (source.file != null) {
            return source.file;
        }
        final File temp = File.createTempFile("daltevex", suffix);
        try (InputStream in = source.a(source.checkContentPane(component))) {
            Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return temp;
    }
}

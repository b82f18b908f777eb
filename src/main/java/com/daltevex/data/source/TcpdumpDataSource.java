/*
 * Loads a tcpdump capture from a local file or URL by opening the source stream and giving it to
 * TcpdumpTableModel, which builds the table from it.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.TcpdumpTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * Tcpdump data source for local files and URLs.
 *
 */
public class TcpdumpDataSource extends FileURLDataSource {

    public TcpdumpDataSource(File file) {
        super(file);
    }

    public TcpdumpDataSource(URL url) {
        super(url);
    }

    public String getType() {
        return "Tcpdump";
    }

    @Override
    public TableModel load(Component component) throws IOException, SQLException {
        BufferedInputStream bufferedInputStream = openStream(contentPane(component));
        // The stream is not closed here; it is left with the TcpdumpTableModel that reads it.
        return new TcpdumpTableModel(bufferedInputStream);
    }

}

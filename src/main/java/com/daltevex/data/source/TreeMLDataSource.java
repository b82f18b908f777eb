/*
 * Loads a TreeML document from a local file or URL into a TreeMLTableModel. It opens the stream,
 * lets the model's constructor read it, then closes it.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.TreeMLTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * TreeML data source for local files and URLs.
 *
 */
public class TreeMLDataSource extends FileURLDataSource {

    public TreeMLDataSource(File file) {
        super(file);
    }

    public TreeMLDataSource(URL url) {
        super(url);
    }

    public String getType() {
        return "treeml";
    }

    @Override
    public TableModel load(Component component) throws IOException, SQLException {
        BufferedInputStream bufferedInputStream = openStream(contentPane(component));
        TreeMLTableModel treeMLTableModel = new TreeMLTableModel(bufferedInputStream);
        // Closed right after construction, so the model cannot go on reading the stream later.
        bufferedInputStream.close();
        return treeMLTableModel;
    }

}

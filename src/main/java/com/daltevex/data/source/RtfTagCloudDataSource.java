package com.daltevex.data.source;

import com.daltevex.data.table.TagCloudTableModel;
import com.daltevex.util.file.filter.RtfFileFilter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * Rich Text Format tag cloud data source for local files and URLs: the words of an RTF
 * document and their counts, shown with the tag cloud layout of the text source.
 */
public class RtfTagCloudDataSource extends TextTagCloudDataSource {

    public RtfTagCloudDataSource(File file) {
        super(file);
    }

    public RtfTagCloudDataSource(URL url) {
        super(url);
    }

    /**
     * A key distinct from the text source, so saved settings reopen as RTF.
     */
    public String getType() {
        return "RTFTagCloud";
    }

    /**
     * Overrides the text source's load. The stream is closed once the model is built, so the model
     * must take everything in its constructor.
     */
    public TableModel load(Component component) throws IOException, SQLException {
        BufferedInputStream bufferedInputStream = openStream(contentPane(component));
        TagCloudTableModel tableModel = new TagCloudTableModel(bufferedInputStream, new RtfFileFilter());
        bufferedInputStream.close();
        return tableModel;
    }
}

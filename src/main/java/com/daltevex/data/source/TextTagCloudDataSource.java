/*
 * Builds a tag cloud table from a text file or URL and supplies a matching view document. load
 * passes the opened stream and a TextFileFilter to TagCloudTableModel. getDocument returns a fixed
 * TreeMap, Layout and Algorithm tree that names the Tag Cloud algorithm, whatever data was loaded.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.TagCloudTableModel;
import com.daltevex.util.file.filter.TextFileFilter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;

/**
 * Text file tag cloud data source for local files and URLs.
 *
 */
public class TextTagCloudDataSource extends FileURLDataSource {

    public TextTagCloudDataSource(File file) {
        super(file);
    }

    public TextTagCloudDataSource(URL url) {
        super(url);
    }

    public String getType() {
        return "TextTagCloud";
    }

    public TableModel load(Component component) throws IOException, SQLException {
        BufferedInputStream bufferedInputStream = openStream(contentPane(component));
        TextFileFilter textFileFilter = new TextFileFilter();
        TagCloudTableModel tableModel = new TagCloudTableModel(bufferedInputStream, textFileFilter);
        // Closed as soon as the constructor returns, so any read the model made from this stream
        // afterwards would fail.
        bufferedInputStream.close();
        return tableModel;
    }

    /**
     * The applicationModel argument is not used, and each call returns a new document of the same
     * shape.
     */
    public Document getDocument(ApplicationModel applicationModel) {
        Element e = new Element("TreeMap");
        Element l = new Element("Layout");
        e.appendChild(l);
        Element algorithm = new Element("Algorithm");
        algorithm.addAttribute(new Attribute("name", "Tag Cloud"));
        l.appendChild(algorithm);
        return new Document(e);
    }

}

/*
 * Reads tab-delimited text from a local file or URL into a table model, decoding it with a chosen
 * character set that defaults to UTF-8. The one-argument load forwards to the full load with
 * immediate set to true. The full load opens the stream, decodes it, parses it through
 * PerfectDataReader with the tab tokenizer, and builds a RowMajorTableModel. When
 * TreeMapTableModel.containsEmptyColumn reports an empty column, that model is wrapped in a
 * TreeMapTableModel.
 */
package com.daltevex.data.source;

import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.data.table.TreeMapTableModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.TypemapModel;
import com.daltevex.util.file.CharsetToolkit;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * Tab delimited data source for local files and URLs.
 *
 */
public class TabDelimitedDataSource extends FileURLDataSource {

    /**
     * Returned by getType, and readable without an instance.
     */
    public final static String type = "TabDelimited";
    /**
     * Charset name given to Charset.forName on every load. An unknown or unsupported name makes
     * load throw before any row is read, and the finally block still closes the stream.
     */
    private final String encoding;

    public TabDelimitedDataSource(File file, String encoding) {
        super(file);
        this.encoding = encoding;
    }

    public TabDelimitedDataSource(URL url, String encoding) {
        super(url);
        this.encoding = encoding;
    }

    public TabDelimitedDataSource(File file) {
        this(file, "UTF-8");
    }

    public TabDelimitedDataSource(URL url) {
        this(url, "UTF-8");
    }

    public String getType() {
        return type;
    }

    @Override
    public TableModel load(Component component) throws IOException, SQLException {
        return load(component, true);
    }

    /**
     * The builders are passed unchanged to PerfectDataReader, and immediate is passed unchanged to
     * RowMajorTableModel.
     */
    public TableModel load(Component component, boolean immediate, TypemapModel.Builder... builders) throws IOException, SQLException {
        BufferedInputStream bufferedInputStream = openStream(contentPane(component));
        TableModel tableModel;
        try {
            BufferedReader reader = new CharsetToolkit(bufferedInputStream, Charset.forName(encoding)).getReader();
            PerfectDataReader perfectDataReader = new PerfectDataReader(reader, TokenizerFactory.getTabDelimitedInstance(), true, false, "String", 0, Integer.MAX_VALUE, null, 1, DefaultTypemapModel.getInstance(), builders);
            perfectDataReader.setFileLoader(createFileLoader());
            tableModel = new RowMajorTableModel(perfectDataReader, immediate);
        } finally {
            // Closed in finally, so the stream is released even when decoding or parsing throws.
            // The empty-column check below works only on the model that has already been built.
            bufferedInputStream.close();
        }
        if (TreeMapTableModel.containsEmptyColumn(tableModel)) {
            tableModel = new TreeMapTableModel(tableModel);
        }
        return tableModel;
    }

}

package com.daltevex.data.source;

import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.util.file.CharsetToolkit;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * Profile plot data source for local files and URLs. It reads an LLCoords file: text, tab
 * delimited, with a header line of column names and an optional line of type names.
 */
public class ProfilePlotDataSource extends FileURLDataSource {

    public ProfilePlotDataSource(File file) {
        super(file);
    }

    public ProfilePlotDataSource(URL url) {
        super(url);
    }

    public String getType() {
        return "ProfilePlot";
    }

    @Override
    public TableModel load(Component component) throws IOException, SQLException {
        BufferedInputStream bufferedInputStream = openStream(contentPane(component));
        try {
            // The charset is not fixed; CharsetToolkit chooses the reader.
            PerfectDataReader perfectDataReader = new PerfectDataReader(new CharsetToolkit(bufferedInputStream).getReader(), TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
            // Set before the model is built, so cells naming files beside the data can be loaded
            // while reading.
            perfectDataReader.setFileLoader(createFileLoader());
            return new RowMajorTableModel(perfectDataReader);
        } finally {
            bufferedInputStream.close();
        }
    }

}

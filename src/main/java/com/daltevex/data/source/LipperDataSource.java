package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.table.RowMajorTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.SQLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;

/**
 * Lipper data source for local files and URLs. It reads a zip archive whose first entry is
 * <code>Asset.txt</code>, the asset table: UTF-8 text, tab delimited, with a header line of
 * column names and an optional line of type names.
 */
public class LipperDataSource extends FileURLDataSource {

    public LipperDataSource(File file) {
        super(file);
    }

    public LipperDataSource(URL url) {
        super(url);
    }

    public String getType() {
        return "Lipper";
    }

    @Override
    public TableModel load(Component component) throws IOException, SQLException {
        BufferedInputStream bufferedInputStream = openStream(contentPane(component));
        ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
        try {
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            // Only the first entry is checked; an archive with Asset.txt later on is rejected.
            if (zipEntry == null || !zipEntry.getName().equals("Asset.txt")) {
                throw new IOException("Not a Lipper file, the first entry is not Asset.txt");
            }
            // The zip stream ends at the end of this entry, so later entries are never read.
            return readAssetTable(zipInputStream, zipEntry);
        } finally {
            zipInputStream.close();
        }
    }

    public Document getDocument(ApplicationModel applicationModel) {
        return createAssetDocument(applicationModel);
    }

    /**
     * Reads the asset table from the zip stream, positioned at the entry <code>Asset.txt</code>.
     */
    static TableModel readAssetTable(ZipInputStream zipInputStream, ZipEntry zipEntry) throws IOException {
        // Always decoded as UTF-8, whatever the bytes are.
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream, "UTF-8"));
        PerfectDataReader perfectDataReader = new PerfectDataReader(reader, TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
        return new RowMajorTableModel(perfectDataReader);
    }

    /**
     * Gives the settings document for Lipper assets: a tree map without labels.
     */
    static Document createAssetDocument(ApplicationModel applicationModel) {
        Element e = new Element("TreeMap");
        Element l = new Element("Layout");
        e.appendChild(l);
        Element labeling = new Element("Labeling");
        // Labels are turned off by the labeling named "None".
        labeling.addAttribute(new Attribute("name", "None"));
        l.appendChild(labeling);
        // The document has the root TreeMap, holding Layout, which holds Labeling.
        return new Document(e);
    }
}

/*
 * Loads a ZIP archive from a local file or URL and chooses the table from its first entry. An
 * archive whose first entry is Asset.txt is read as a Lipper asset table; any other archive
 * becomes a ZipTableModel. load records which case applied in isLipperAsset, and getDocument
 * depends on that flag, so it gives the Lipper asset document only after load has run.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.ZipTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;

/**
 * Zip data source for local files and URLs.
 *
 */
public class ZipDataSource extends FileURLDataSource {

    /**
     * Set to true by load when the first entry is Asset.txt; getDocument reads it to choose the
     * document.
     */
    private boolean isLipperAsset = false;

    public ZipDataSource(File file) {
        super(file);
    }

    public ZipDataSource(URL url) {
        super(url);
    }

    public String getType() {
        return "Zip";
    }

    @Override
    public TableModel load(Component component) throws IOException, SQLException {
        BufferedInputStream bufferedInputStream = openStream(contentPane(component));
        ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
        try {
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            TableModel tableModel = null;
            // Only the first entry is inspected. An empty archive yields a null entry, which goes
            // to createZipModel.
            if (zipEntry != null && zipEntry.getName().equals("Asset.txt")) {
                tableModel = LipperDataSource.readAssetTable(zipInputStream, zipEntry);
                isLipperAsset = true;
            } else {
                tableModel = createZipModel(zipInputStream, zipEntry);
            }
            return tableModel;
        } finally {
            // Closing the ZIP stream also closes the buffered stream beneath it. This happens only
            // after the model has been built.
            zipInputStream.close();
        }
    }

    public Document getDocument(ApplicationModel applicationModel) {
        if (isLipperAsset) {
            return LipperDataSource.createAssetDocument(applicationModel);
        }
        // For non-asset archives, returns a fixed TreeMap and Layout document with labeling set to
        // None.
        Element e = new Element("TreeMap");
        Element l = new Element("Layout");
        e.appendChild(l);
        Element labeling = new Element("Labeling");
        labeling.addAttribute(new Attribute("name", "None"));
        l.appendChild(labeling);
        return new Document(e);
    }

    /**
     * Package-private factory that wraps the stream and its current entry in a ZipTableModel.
     */
    static ZipTableModel createZipModel(ZipInputStream zipInputStream, ZipEntry zipEntry) {
        return new ZipTableModel(zipInputStream, zipEntry);
    }
}

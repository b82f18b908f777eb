/*
 * Builds ODF spreadsheet data sources from a File, a URL or an XML element, with an optional sheet
 * name. The element overload decides where the data lives, then calls the two-argument File or URL
 * method so the sheet attribute goes with whichever location wins. The one-argument overloads pass
 * no sheet name.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.ODFSpreadsheetDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.ODFSpreadsheetFileFilter;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import nu.xom.Element;

public class ODFSpreadsheetDataFormat extends AbstractFileURLDataFormat {

    /**
     * Package-private, unlike the private filters in sibling formats, so other classes in this
     * package can read it.
     */
    static final AbstractFileFilter FILE_FILTER = new ODFSpreadsheetFileFilter();

    /**
     * Locations are tried in order: url, relativePath, absolutePath, then path. If relativePath
     * names a file missing from the working directory and absolutePath names one that exists, the
     * source reads the absolute file. sheetName is null when the attribute is absent.
     */
    @Override
    public DataSource getDataSource(Element source) throws IOException {
        String sheetName = source.getAttributeValue("sheet");

        String urlString = source.getAttributeValue("url");
        if (urlString != null) {
            // A malformed url value makes new URL throw MalformedURLException, which is an
            // IOException and leaves through the throws clause.
            return getDataSource(new URL(urlString), sheetName);
        }

        String relativePath = source.getAttributeValue("relativePath");
        if (relativePath != null) {
            // A relative path resolves against the working directory. A missing file falls through
            // to the next attribute.
            File file = new File(relativePath);
            if (file.exists()) {
                return getDataSource(file, sheetName);
            }
        }

        String absolutePath = source.getAttributeValue("absolutePath");
        if (absolutePath != null) {
            File file = new File(absolutePath);
            if (file.exists()) {
                return getDataSource(file, sheetName);
            }
        }

        // The fallback skips the existence check. If path is also absent, new File(null) throws
        // NullPointerException.
        String pathString = source.getAttributeValue("path");
        File file = new File(pathString);
        return getDataSource(file, sheetName);
    }

    @Override
    public String getType() {
        return "ODFSpreadsheet";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        return new ODFSpreadsheetDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new ODFSpreadsheetDataSource(url);
    }

    public DataSource getDataSource(File file, String sheetName) {
        return new ODFSpreadsheetDataSource(file, sheetName);
    }

    public DataSource getDataSource(URL url, String sheetName) {
        return new ODFSpreadsheetDataSource(url, sheetName);
    }

}

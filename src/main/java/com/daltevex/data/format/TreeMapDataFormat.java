package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TreeMapDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.DaltevexTreeMapFileFilter;

import java.io.File;
import java.net.URL;

/**
 * Maps TreeMap files and URLs to a TreeMapDataSource.
 */
public class TreeMapDataFormat extends AbstractFileURLDataFormat {

    /**
     * Static, so every instance shares one filter.
     */
    private static final AbstractFileFilter FILE_FILTER = new DaltevexTreeMapFileFilter();

    /**
     * Returns the string representation for this type of data source.
     *
     * @return the string representation for this type of data source
     */
    @Override
    public String getType() {
        // Type name reported for this format.
        return "TreeMap";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        // Every call builds a new data source for the file; the URL overload does the same for a
        // URL.
        return new TreeMapDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new TreeMapDataSource(url);
    }

}

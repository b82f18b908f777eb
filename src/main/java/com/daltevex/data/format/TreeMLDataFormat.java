package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TreeMLDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.TreeMLTreeMapFileFilter;

import java.io.File;
import java.net.URL;

/**
 * Maps TreeML files and URLs to a TreeMLDataSource.
 */
public class TreeMLDataFormat extends AbstractFileURLDataFormat {

    /**
     * One filter instance is shared by every instance of this format.
     */
    private static final AbstractFileFilter FILE_FILTER = new TreeMLTreeMapFileFilter();

    /**
     * Returns the string representation for this type of data source.
     *
     * @return the string representation for this type of data source
     */
    @Override
    public String getType() {
        // Lower case, unlike the other formats' type names; code that matches type names exactly
        // must use this casing.
        return "treeml";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        // Each call builds a new data source.
        return new TreeMLDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new TreeMLDataSource(url);
    }

}

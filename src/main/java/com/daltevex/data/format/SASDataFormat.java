package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.SASDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.SASFileFilter;

import java.io.File;
import java.net.URL;

/**
 * Maps SAS files and URLs to a SASDataSource.
 */
public class SASDataFormat extends AbstractFileURLDataFormat {

    /**
     * One filter instance is shared by every instance of this format.
     */
    private static final AbstractFileFilter FILE_FILTER = new SASFileFilter();

    /**
     * Returns the string representation for this type of data source.
     *
     * @return the string representation for this type of data source
     */
    @Override
    public String getType() {
        return "SAS";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        // Every call builds a new data source for the file; the URL overload does the same for a
        // URL.
        return new SASDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new SASDataSource(url);
    }

}

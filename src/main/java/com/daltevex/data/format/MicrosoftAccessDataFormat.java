package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.MicrosoftAccessDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.MicrosoftAccessFileFilter;

import java.io.File;
import java.net.URL;

/**
 * Maps Microsoft Access files and URLs to a MicrosoftAccessDataSource.
 */
public class MicrosoftAccessDataFormat extends AbstractFileURLDataFormat {

    /**
     * One filter instance is shared by all instances of this format.
     */
    private static final AbstractFileFilter FILE_FILTER = new MicrosoftAccessFileFilter();

    /**
     * Returns the string representation for this type of data source.
     *
     * @return the string representation for this type of data source
     */
    @Override
    public String getType() {
        return "MicrosoftAccess";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        // Every call builds a fresh data source for the given file; the URL overload does the same
        // for a URL.
        return new MicrosoftAccessDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new MicrosoftAccessDataSource(url);
    }

}

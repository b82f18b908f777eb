/*
 * Binds the SPSS format to its file filter. Both getDataSource overloads pass the File or URL
 * straight to a new SpssDataSource, and getType returns the key used to identify this format.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.SpssDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.SPSSFileFilter;

import java.io.File;
import java.net.URL;

public class SPSSDataFormat extends AbstractFileURLDataFormat {

    /**
     * Single static filter instance, returned by getFileFilter on every call.
     */
    private static final AbstractFileFilter FILE_FILTER = new SPSSFileFilter();

    @Override
    public String getType() {
        return "SPSS";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        return new SpssDataSource(file);    
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new SpssDataSource(url);    
    }

}

/*
 * Pairs the Microsoft Project exchange format with its file filter and its data source type.
 * getType supplies the lookup key, and both getDataSource overloads build a new
 * MicrosoftProjectExchangeDataSource from a File or a URL.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.MicrosoftProjectExchangeDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.MicrosoftProjectExchangeFileFilter;

import java.io.File;
import java.net.URL;

public class MicrosoftProjectExchangeDataFormat extends AbstractFileURLDataFormat {

    /**
     * One filter shared across instances, built at class load.
     */
    private static final AbstractFileFilter FILE_FILTER = new MicrosoftProjectExchangeFileFilter();

    @Override
    public String getType() {
        return "MicrosoftProjectExchange";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        return new MicrosoftProjectExchangeDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new MicrosoftProjectExchangeDataSource(url);
    }

}

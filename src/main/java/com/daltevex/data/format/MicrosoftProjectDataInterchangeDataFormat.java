/*
 * Pairs the Microsoft Project data interchange format with its own file filter. Each getDataSource
 * overload hands the File or URL to a new MicrosoftProjectDataInterchangeDataSource, so callers
 * get a fresh source per call.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.MicrosoftProjectDataInterchangeDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.MicrosoftProjectDataInterchangeFileFilter;

import java.io.File;
import java.net.URL;

public class MicrosoftProjectDataInterchangeDataFormat extends AbstractFileURLDataFormat {

    /**
     * Static, so every instance returns this same filter object from getFileFilter.
     */
    private static final AbstractFileFilter FILE_FILTER = new MicrosoftProjectDataInterchangeFileFilter();

    @Override
    public String getType() {
        return "MicrosoftProjectDataInterchange";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        return new MicrosoftProjectDataInterchangeDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new MicrosoftProjectDataInterchangeDataSource(url);
    }

}

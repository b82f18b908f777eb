/*
 * Ties the tab-delimited format to its filter and data source. The type key is a public constant,
 * so code can refer to it without an instance, and getType returns that same constant.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TabDelimitedDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.TabDelimitedFileFilter;

import java.io.File;
import java.net.URL;

public class TabDelimitedDataFormat extends AbstractFileURLDataFormat {

    /**
     * Public, so other code can compare against this key directly. getType must keep returning it
     * so the two always agree.
     */
    public static final String type = "TabDelimited";

    /**
     * One filter instance shared by all instances of this format.
     */
    private static final AbstractFileFilter FILE_FILTER = new TabDelimitedFileFilter();

    @Override
    public String getType() {
        return type;
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        return new TabDelimitedDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new TabDelimitedDataSource(url);
    }

}

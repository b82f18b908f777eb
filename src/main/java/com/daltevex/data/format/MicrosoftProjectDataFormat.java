/*
 * Links the Microsoft Project format to its file filter and builds a data source for a File or a
 * URL. Each getDataSource call creates a new MicrosoftProjectDataSource, while the filter is one
 * static instance.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.MicrosoftProjectDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.MicrosoftProjectFileFilter;

import java.io.File;
import java.net.URL;

public class MicrosoftProjectDataFormat extends AbstractFileURLDataFormat {

    private static final AbstractFileFilter FILE_FILTER = new MicrosoftProjectFileFilter();

    @Override
    public String getType() {
        // This key keeps the DataSource suffix, unlike most sibling formats, so any code that
        // matches formats by this string must use it exactly as written.
        return "MicrosoftProjectDataSource";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        return new MicrosoftProjectDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new MicrosoftProjectDataSource(url);
    }

}

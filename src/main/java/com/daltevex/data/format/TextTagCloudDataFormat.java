/*
 * Links the text tag cloud format to the generic text file filter. Every getDataSource call wraps
 * its File or URL in a new TextTagCloudDataSource, and getType names the format.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TextTagCloudDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.TextFileFilter;

import java.io.File;
import java.net.URL;

public class TextTagCloudDataFormat extends AbstractFileURLDataFormat {

    /**
     * Shared by every instance and built once when the class loads.
     */
    private static final AbstractFileFilter FILE_FILTER = new TextFileFilter();

    @Override
    public String getType() {
        return "TextTagCloud";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        return new TextTagCloudDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new TextTagCloudDataSource(url);
    }

}

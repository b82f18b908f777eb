/*
 * Pairs the trend display format with its file filter. getType returns the format key, and the
 * File and URL overloads of getDataSource each build a new TrendDisplayDataSource for the given
 * location.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TrendDisplayDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.DaltevexTrendDisplayFileFilter;

import java.io.File;
import java.net.URL;

public class TrendDisplayDataFormat extends AbstractFileURLDataFormat {

    /**
     * One static filter instance, returned unchanged by every getFileFilter call.
     */
    private static final AbstractFileFilter FILE_FILTER = new DaltevexTrendDisplayFileFilter();

    @Override
    public String getType() {
        return "TrendDisplay";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        return new TrendDisplayDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new TrendDisplayDataSource(url);
    }
    
}

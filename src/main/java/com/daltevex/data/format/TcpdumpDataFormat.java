/*
 * Maps the tcpdump format to its file filter. getType gives the key, and each getDataSource
 * overload builds a new TcpdumpDataSource from the given File or URL, with one new source per
 * call.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TcpdumpDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.TcpdumpFileFilter;

import java.io.File;
import java.net.URL;

public class TcpdumpDataFormat extends AbstractFileURLDataFormat {

    /**
     * Static filter, created at class load and shared across instances.
     */
    private static final AbstractFileFilter FILE_FILTER = new TcpdumpFileFilter();

    @Override
    public String getType() {
        return "Tcpdump";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        return new TcpdumpDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new TcpdumpDataSource(url);
    }

}

/*
 * Ties the zip format to its file filter and data source. getType supplies the key, and each
 * getDataSource overload builds a new ZipDataSource from the File or URL it is given.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.ZipDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.ZipFileFilter;

import java.io.File;
import java.net.URL;

public class ZipDataFormat extends AbstractFileURLDataFormat {

    /**
     * Created once at class load and shared by all instances.
     */
    private static final AbstractFileFilter FILE_FILTER = new ZipFileFilter();

    @Override
    public String getType() {
        return "Zip";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        return new ZipDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new ZipDataSource(url);
    }

}

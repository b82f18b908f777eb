/*
 * Maps the Lipper format to a file filter and a data source: getType gives the lookup key,
 * getFileFilter the shared filter, and each getDataSource overload wraps the given File or URL in
 * a new LipperDataSource.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.LipperDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.LipperFileFilter;

import java.io.File;
import java.net.URL;

public class LipperDataFormat extends AbstractFileURLDataFormat {

    /**
     * Created once when the class loads and shared by every instance of this format.
     */
    private static final AbstractFileFilter FILE_FILTER = new LipperFileFilter();

    @Override
    public String getType() {
        return "Lipper";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        return new LipperDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new LipperDataSource(url);
    }

}

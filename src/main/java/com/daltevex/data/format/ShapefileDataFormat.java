package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.ShapefileDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.ShapefileFileFilter;

import java.io.File;
import java.net.URL;

/**
 * Maps shapefiles and shapefile URLs to a ShapefileDataSource.
 */
public class ShapefileDataFormat extends AbstractFileURLDataFormat {

    /**
     * One filter instance is shared by every instance of this format.
     */
    private static final AbstractFileFilter FILE_FILTER = new ShapefileFileFilter();

    /**
     * Returns the string representation for this type of data source.
     *
     * @return the string representation for this type of data source
     */
    @Override
    public String getType() {
        return "Shapefile";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        // Every call builds a new data source for the file; the URL overload does the same for a
        // URL.
        return new ShapefileDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new ShapefileDataSource(url);
    }

}

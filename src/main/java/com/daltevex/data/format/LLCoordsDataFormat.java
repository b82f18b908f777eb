package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.ProfilePlotDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.DaltevexLLCoordsFileFilter;

import java.io.File;
import java.net.URL;

/**
 * Maps files matched by the LLCoords filter to a ProfilePlotDataSource; the type name
 * "ProfilePlot" differs from the class name.
 */
public class LLCoordsDataFormat extends AbstractFileURLDataFormat {

    /**
     * One filter instance is shared by every instance of this format.
     */
    private static final AbstractFileFilter FILE_FILTER = new DaltevexLLCoordsFileFilter();

    /**
     * Returns the string representation for this type of data source.
     *
     * @return the string representation for this type of data source
     */
    @Override
    public String getType() {
        return "ProfilePlot";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        // Each call builds a new data source; nothing is cached.
        return new ProfilePlotDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new ProfilePlotDataSource(url);
    }

}

/*
 * Connects the RTF tag cloud format to the generic RTF file filter. Each getDataSource overload
 * turns a File or URL into a new RtfTagCloudDataSource, and getType supplies the key that
 * identifies this format.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.RtfTagCloudDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.RtfFileFilter;

import java.io.File;
import java.net.URL;

public class RTFTagCloudDataFormat extends AbstractFileURLDataFormat {

    /**
     * The filter is shared by all instances and is built once when the class loads.
     */
    private static final AbstractFileFilter FILE_FILTER = new RtfFileFilter();

    @Override
    public String getType() {
        return "RTFTagCloud";
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return FILE_FILTER;
    }

    @Override
    public DataSource getDataSource(File file) {
        return new RtfTagCloudDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        return new RtfTagCloudDataSource(url);
    }

}

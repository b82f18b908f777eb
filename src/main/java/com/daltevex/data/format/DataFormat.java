package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;

import java.io.IOException;

import nu.xom.Element;

/**
 * A kind of data, named by its type; builds the data source saved as a
 * <code>&lt;DataSource type="…"&gt;</code> element.
 */
public interface DataFormat {

    /**
     * Must be unique: DataSourceFactory keys formats by this name, and a later format with the
     * same name replaces the earlier one.
     */
    String getType();

    DataSource getDataSource(Element source) throws IOException;
}

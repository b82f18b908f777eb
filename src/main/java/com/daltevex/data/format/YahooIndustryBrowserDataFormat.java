/*
 * Implements DataFormat directly rather than through the file-based base class, and passes the XML
 * element unchanged to a new YahooIndustryBrowserDataSource.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.YahooIndustryBrowserDataSource;

import java.io.IOException;

import nu.xom.Element;

public class YahooIndustryBrowserDataFormat implements DataFormat {

    @Override
    public String getType() {
        return "YahooIndustryBrowser";
    }

    @Override
    public DataSource getDataSource(Element source) throws IOException {
        return new YahooIndustryBrowserDataSource(source);
    }

}

/*
 * Implements DataFormat directly, with no file filter and no File or URL overloads, and builds a
 * YahooFinanceDataSource from the whole XML element.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.YahooFinanceDataSource;

import java.io.IOException;

import nu.xom.Element;

public class YahooFinanceDataFormat implements DataFormat {

    @Override
    public String getType() {
        return "YahooFinance";
    }

    @Override
    public DataSource getDataSource(Element source) throws IOException {
        return new YahooFinanceDataSource(source);
    }

}

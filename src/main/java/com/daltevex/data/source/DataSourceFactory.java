/*
 * Rebuilds a data source from the DataSource element of a saved settings document. A static map
 * from type name to one format instance is filled once when the class loads. Each getDataSource
 * call copies the element and then either rewrites its relativePath against a base directory or
 * adds a url resolved against a base URL. It then hands the copy to the format registered under
 * its type attribute. A missing element or an unknown type ends in IOException.
 */
package com.daltevex.data.source;

import com.daltevex.data.format.LLCoordsDataFormat;
import com.daltevex.data.format.LipperDataFormat;
import com.daltevex.data.format.RTFTagCloudDataFormat;
import com.daltevex.data.format.TabDelimitedDataFormat;
import com.daltevex.data.format.TcpdumpDataFormat;
import com.daltevex.data.format.TextTagCloudDataFormat;
import com.daltevex.data.format.TreeMLDataFormat;
import com.daltevex.data.format.TreeMapDataFormat;
import com.daltevex.data.format.TrendDisplayDataFormat;
import com.daltevex.data.format.YahooFinanceDataFormat;
import com.daltevex.data.format.YahooIndustryBrowserDataFormat;
import com.daltevex.data.format.ZipDataFormat;
import com.daltevex.data.format.DataFormat;
import com.daltevex.data.format.MicrosoftAccessDataFormat;
import com.daltevex.data.format.MicrosoftProjectDataFormat;
import com.daltevex.data.format.MicrosoftProjectDataInterchangeDataFormat;
import com.daltevex.data.format.MicrosoftProjectExchangeDataFormat;
import com.daltevex.data.format.ODFSpreadsheetDataFormat;
import com.daltevex.data.format.SASDataFormat;
import com.daltevex.data.format.SPSSDataFormat;
import com.daltevex.data.format.ShapefileDataFormat;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 * Turns the <code>&lt;DataSource type="…"&gt;</code> element of a saved settings document back
 * into its data source, through the registered format of that type.
 */
public final class DataSourceFactory {

    /**
     * The map is written only by register during class initialisation and read afterwards; a later
     * format with the same type replaces an earlier one.
     */
    private static final Map<String, DataFormat> formats = new HashMap<String, DataFormat>();

    static {
        // the project's own formats
        register(new TabDelimitedDataFormat());
        register(new TreeMapDataFormat());
        register(new TrendDisplayDataFormat());
        register(new TreeMLDataFormat());
        register(new TcpdumpDataFormat());
        register(new ZipDataFormat());
        register(new TextTagCloudDataFormat());
        register(new RTFTagCloudDataFormat());

        // third-party formats
        register(new SASDataFormat());
        register(new SPSSDataFormat());
        register(new MicrosoftAccessDataFormat());
        register(new MicrosoftProjectDataFormat());
        register(new MicrosoftProjectExchangeDataFormat());
        register(new MicrosoftProjectDataInterchangeDataFormat());
        register(new ODFSpreadsheetDataFormat());
        register(new ShapefileDataFormat());

        // Lipper assets and LLCoords profile plots
        register(new LipperDataFormat());
        register(new LLCoordsDataFormat());

        // Yahoo quotes
        register(new YahooFinanceDataFormat());
        register(new YahooIndustryBrowserDataFormat());
    }

    /**
     * The class has only static methods and no instances.
     */
    private DataSourceFactory() {
    }

    private static void register(DataFormat format) {
        formats.put(format.getType(), format);
    }

    /**
     * Reads the <code>DataSource</code> element (the root itself or its child); a relative path
     * is taken relative to the base directory, which may be null.
     */
    public static DataSource getDataSource(File baseDir, Element root) throws IOException {
        // find returns a copy, so the attributes added below never change the caller's document.
        final Element source = find(root);
        final String relativePath = source.getAttributeValue("relativePath");
        // Without a base directory the path stays as written and is resolved against the working
        // directory. With base "." and "sales.txt" it becomes "./sales.txt" on systems whose
        // separator is "/".
        if (baseDir != null && relativePath != null) {
            // XOM's addAttribute replaces the existing attribute of the same name, so the old
            // relative value is gone from the copy.
            source.addAttribute(new Attribute("relativePath", new File(baseDir, relativePath).getPath()));
        }
        return get(source);
    }

    /**
     * As {@link #getDataSource(File, Element)}, with a relative path taken relative to a base URL.
     */
    public static DataSource getDataSource(URL baseUrl, Element root) throws IOException {
        final Element source = find(root);
        final String relativePath = source.getAttributeValue("relativePath");
        // An existing url attribute is kept, and a url is built only when there is a relative path
        // to resolve.
        if (baseUrl != null && relativePath != null && source.getAttribute("url") == null) {
            source.addAttribute(new Attribute("url", new URL(baseUrl, relativePath).toString()));
        }
        return get(source);
    }

    private static Element find(Element root) throws IOException {
        // Only the root itself or a direct child is searched, not deeper descendants.
        Element source = "DataSource".equals(root.getLocalName()) ? root : root.getFirstChildElement("DataSource");
        if (source == null) {
            throw new IOException("No DataSource element in " + root.getLocalName());
        }
        return source.copy();
    }

    private static DataSource get(Element source) throws IOException {
        // A missing type attribute looks up null and so normally fails as unknown.
        final DataFormat format = formats.get(source.getAttributeValue("type"));
        if (format == null) {
            throw new IOException("Unknown data source type " + source.getAttributeValue("type"));
        }
        // The format decides which of the remaining attributes it reads;
        // AbstractFileURLDataFormat, for example, prefers url over the paths.
        return format.getDataSource(source);
    }
}

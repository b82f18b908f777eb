package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import nu.xom.Element;

/**
 * Format of data held in a file or at a URL, recognised by its file filter.
 */
public abstract class AbstractFileURLDataFormat implements DataFormat {

    public abstract AbstractFileFilter getFileFilter();

    public abstract DataSource getDataSource(File file);

    public abstract DataSource getDataSource(URL url);

    /**
     * Takes the <code>url</code> attribute if there is one, else the <code>relativePath</code>
     * or the <code>absolutePath</code> whose file exists, else the <code>path</code>.
     */
    @Override
    public DataSource getDataSource(Element source) throws IOException {
        final String urlString = source.getAttributeValue("url");
        // A url attribute wins over every path attribute, even when a path's file exists.
        if (urlString != null) {
            return getDataSource(new URL(urlString));
        }
        // relativePath is tried before absolutePath, each only if its file exists; a missing file
        // falls through to the next.
        for (String name : new String[] {"relativePath", "absolutePath"}) {
            final String path = source.getAttributeValue(name);
            if (path != null && new File(path).exists()) {
                return getDataSource(new File(path));
            }
        }
        // path is the last resort and is used without checking that its file exists.
        final String path = source.getAttributeValue("path");
        if (path == null) {
            // Reached only when the element has no url, no existing relativePath or absolutePath
            // file, and no path.
            throw new IOException("No url or path in " + source.toXML());
        }
        return getDataSource(new File(path));
    }
}

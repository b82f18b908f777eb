/*
 * Opens named resources as input streams by resolving each name against a fixed base URL, and
 * returns null when the resolved URL cannot be opened. The static helper separately derives a
 * directory URL from any URL's path.
 */
package com.daltevex.data.reader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * <code>URLResourceLoader</code> loads files relative to a base URL.
 */
public class URLResourceLoader implements FileLoader {

    /**
     * Constructs a <code>URLResourceLoader</code> with the given base URL.
     *
     * @param baseUrl the base <code>URL</code>
     */
    public URLResourceLoader(URL baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public InputStream load(final String name) {
        try {
            return new URL(this.baseUrl, name).openStream();
        } catch (final IOException e) {
            // ignore
        }
        // Reached only when resolving or opening failed with an IOException, so callers must check
        // for null.
        return null;
    }

    private final URL baseUrl;

    /**
     * Cuts the path after its last slash: "/a/b.txt" gives "/a/" and "/b.txt" gives "/". A path
     * with no slash or ending in a slash yields null. Only protocol, host, port and path are kept.
     */
    public static URL getParent(final URL url) throws MalformedURLException {
        final int i = url.getPath().lastIndexOf('/');
        if (i == -1 || i == url.getPath().length() - 1) {
            return null;
        } else {
            final String path;
            if (i == 0)  {
                path = "/";
            } else {
                path = url.getPath().substring(0, i) + "/";
            }
            return new URL(url.getProtocol(), url.getHost(), url.getPort(), path);
        }
    }
}

/*
 * Overrides only the default extension and the name, and inherits everything else from
 * AbstractFileFilter.
 */
package com.daltevex.util.file.filter;

/**
 * Matches zip archives (zip).
 */
public class ZipFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "zip";
    }

    @Override
    public String getName() {
        return "Zip archive";
    }
}

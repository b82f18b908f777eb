/*
 * Overrides only the default extension and the name, and inherits every other member from
 * AbstractFileFilter.
 */
package com.daltevex.util.file.filter;

/**
 * Matches plain text files (txt).
 */
public class TextFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "txt";
    }

    @Override
    public String getName() {
        return "Text";
    }
}

/*
 * Lists two extensions through getExtensions, with xml as the default; xml is also the extension
 * of the Microsoft Project Data Interchange filter.
 */
package com.daltevex.util.file.filter;

/**
 * Matches TreeML files (xml, treeml).
 */
public class TreeMLTreeMapFileFilter extends AbstractFileFilter {

    private String[] extensions = { "xml", "treeml" };

    @Override
    public String getDefaultExtension() {
        return "xml";
    }

    @Override
    public String[] getExtensions() {
        return extensions;
    }

    @Override
    public String getName() {
        return "TreeML";
    }
}

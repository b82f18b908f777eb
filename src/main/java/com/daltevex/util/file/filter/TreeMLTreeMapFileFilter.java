package com.daltevex.util.file.filter;

/**
 * Matches TreeML files (xml, treeml).
 */
public class TreeMLTreeMapFileFilter extends AbstractFileFilter {

    private static final String[] extensions = new String[] { "xml", "treeml" };

    @Override
    public String getDefaultExtension() {
        return "xml";
    }

    @Override
    public String[] getExtensions() {
        return extensions.clone();
    }

    @Override
    public String getName() {
        return "TreeML";
    }
}

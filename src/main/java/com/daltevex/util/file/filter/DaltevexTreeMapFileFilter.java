package com.daltevex.util.file.filter;

/**
 * Matches the project's tree map files (mtm).
 */
public class DaltevexTreeMapFileFilter extends AbstractFileFilter {

    /**
     * Given without a leading dot, like the other filters' extensions.
     */
    @Override
    public String getDefaultExtension() {
        return "mtm";
    }

    @Override
    public String getName() {
        return "Daltevex TreeMap";
    }
}

package com.daltevex.util.file.filter;

/**
 * Matches the project's trend display files (mtd).
 */
public class DaltevexTrendDisplayFileFilter extends AbstractFileFilter {

    /**
     * Given without a leading dot, like the other filters' extensions.
     */
    @Override
    public String getDefaultExtension() {
        return "mtd";
    }

    @Override
    public String getName() {
        return "Daltevex TrendDisplay";
    }
}

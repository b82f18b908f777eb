package com.daltevex.util.file.filter;

/**
 * Matches the project's profile plot coordinate files (mll).
 */
public class DaltevexLLCoordsFileFilter extends AbstractFileFilter {

    /**
     * Given without a leading dot, like the other filters' extensions.
     */
    @Override
    public String getDefaultExtension() {
        return "mll";
    }

    @Override
    public String getName() {
        return "Daltevex LL Coords";
    }
}

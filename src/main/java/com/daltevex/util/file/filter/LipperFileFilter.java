package com.daltevex.util.file.filter;

/**
 * Matches Lipper asset files (lipper), zip archives whose first entry is Asset.txt.
 */
public class LipperFileFilter extends AbstractFileFilter {

    /**
     * These files are zip archives, yet their extension differs from ZipFileFilter's.
     */
    @Override
    public String getDefaultExtension() {
        return "lipper";
    }

    @Override
    public String getName() {
        return "Lipper";
    }
}

package com.daltevex.util.file.filter;

/**
 * Matches Microsoft Project files (mpp, mpt).
 */
public class MicrosoftProjectFileFilter extends AbstractFileFilter {

    private static final String[] extensions = new String[] { "mpp", "mpt" };

    @Override
    public String getDefaultExtension() {
        return "mpp";
    }

    @Override
    public String[] getExtensions() {
        return extensions.clone();
    }

    @Override
    public String getName() {
        return "Microsoft Project";
    }
}

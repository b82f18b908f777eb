/*
 * Overrides getExtensions so that both mpp and mpt are listed, while getDefaultExtension still
 * gives only mpp; every other member comes from AbstractFileFilter.
 */
package com.daltevex.util.file.filter;

/**
 * Matches Microsoft Project files (mpp, mpt).
 */
public class MicrosoftProjectFileFilter extends AbstractFileFilter {

    private String[] extensions = { "mpp", "mpt" };

    @Override
    public String getDefaultExtension() {
        return "mpp";
    }

    @Override
    public String[] getExtensions() {
        return extensions;
    }

    @Override
    public String getName() {
        return "Microsoft Project";
    }
}

/*
 * Inherits every other member from AbstractFileFilter and overrides only the default extension and
 * the name.
 */
package com.daltevex.util.file.filter;

/**
 * Matches Microsoft Project Exchange files (mpx).
 */
public class MicrosoftProjectExchangeFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mpx";
    }

    @Override
    public String getName() {
        return "Microsoft Project Exchange";
    }
}

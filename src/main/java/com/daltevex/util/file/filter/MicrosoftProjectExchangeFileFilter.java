package com.daltevex.util.file.filter;

/**
 * Matches project plans in the text exchange form (mpx).
 */
public class MicrosoftProjectExchangeFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mpx";
    }

    @Override
    public String getName() {
        return "Project plan exchange";
    }
}

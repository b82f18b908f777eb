package com.daltevex.util.file.filter;

/**
 * Matches Microsoft Project Data Interchange files (xml).
 */
public class MicrosoftProjectDataInterchangeFileFilter extends AbstractFileFilter {

    /**
     * TreeMLTreeMapFileFilter also defaults to xml, so the extension alone does not tell the two
     * apart.
     */
    @Override
    public String getDefaultExtension() {
        return "xml";
    }

    @Override
    public String getName() {
        return "Microsoft Project Data Interchange";
    }
}

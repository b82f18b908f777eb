package com.daltevex.util.file.filter;

/**
 * Matches project plans in the XML data interchange form (xml).
 */
public class MicrosoftProjectDataInterchangeFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "xml";
    }

    @Override
    public String getName() {
        return "Project plan XML";
    }
}

package com.daltevex.util.file.filter;

/**
 * Matches Rich Text Format files (rtf).
 */
public class RtfFileFilter extends AbstractFileFilter {

    /**
     * Given without a leading dot, like the other filters' extensions.
     */
    @Override
    public String getDefaultExtension() {
        return "rtf";
    }

    @Override
    public String getName() {
        return "Rich Text Format";
    }
}

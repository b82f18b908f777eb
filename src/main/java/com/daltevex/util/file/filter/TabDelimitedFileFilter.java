/*
 * Accepts delimited text files under six suffixes, including the gzip-compressed "txt.gz" and
 * "tsv.gz", with "txt" as the default; the constructor flag controls directories in accept(File).
 */
package com.daltevex.util.file.filter;

public class TabDelimitedFileFilter extends AbstractFileFilter {
    /**
     * Static, so every instance shares this array, and getExtensions returns it without copying.
     */
    private static String extensions[] = new String[] { "txt", "tsv", "tab", "raw", "txt.gz", "tsv.gz"  }; 
    
    public TabDelimitedFileFilter() {
    }
    
    public TabDelimitedFileFilter(boolean acceptDirectories) {
        super(acceptDirectories);
    }
    
    @Override
    public String getDefaultExtension() {
        return extensions[0];
    }
    
    @Override
    public String[] getExtensions() {
    	return extensions;
    }

    @Override
    public String getName() {
        return "Text (Tab delimited)";
    }

    /**
     * Tests only for the same class, consistent with the class-based hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj != null) && getClass().equals(obj.getClass());
    }
}

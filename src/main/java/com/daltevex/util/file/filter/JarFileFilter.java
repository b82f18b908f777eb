/*
 * Accepts Java archives by the "jar" or "war" suffix, with "jar" as the default; the constructor
 * flag decides whether directories pass accept(File).
 */
package com.daltevex.util.file.filter;

public class JarFileFilter extends AbstractFileFilter {
    /**
     * Held per instance, not static; getExtensions returns this array itself.
     */
    private String extensions[] = new String[] { "jar", "war" }; 
        
    public JarFileFilter() {
    }
    
    public JarFileFilter(boolean acceptDirectories) {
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
        return "Java Archive";
    }

    /**
     * Tests only for the same class, which keeps it consistent with the inherited class-based
     * hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj != null) && getClass().equals(obj.getClass());
    }
}

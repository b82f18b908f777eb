/*
 * Base for extension-based file filters, usable by Swing file choosers and by java.io listing
 * calls, because it extends the Swing FileFilter and implements the java.io one. Subclasses supply
 * a display name and a default extension. getExtensions wraps that one extension in an array
 * unless a subclass overrides it, and every accept overload and the description read that list.
 * Matching compares the suffix from FileHelper with each listed extension, ignoring case.
 */
package com.daltevex.util.file.filter;

import com.daltevex.util.file.FileHelper;

import java.io.File;
import java.net.URL;

import javax.swing.filechooser.FileFilter;

/**
 * Abstract file filter class.
 *
 */
abstract public class AbstractFileFilter extends FileFilter implements java.io.FileFilter {
    /**
     * Defaults to true through the no-argument constructor. When true, accept(File) passes any
     * directory whatever its name; the URL and String overloads never read this flag.
     */
    private boolean acceptDirectories = true;

    public AbstractFileFilter() {
    }
    
    public AbstractFileFilter(boolean acceptDirectories) {
        this.acceptDirectories = acceptDirectories;
    }

    @Override
    public boolean accept(File f) {
        if (f != null) {
            boolean accepted = f.isDirectory() && acceptDirectories;

            if (accepted == false) {
                // A null suffix or a null listed extension never matches. The loop stops at the
                // first hit, so a suffix of "CSV" against a listed "csv" gives true.
                String extension = FileHelper.getSuffix(f);
                for (String filterExtension : getExtensions()) {
                	if (extension != null && (filterExtension != null)) {
                		if (extension.compareToIgnoreCase(filterExtension) == 0) {
                			accepted = true;
                			break;
                		}
                	}
				}
            } 
            
            return accepted;
        }

        // A null argument yields false instead of an exception.
        return false;
    }

    public boolean accept(URL url) {
        if (url != null) {
            String extension = FileHelper.getSuffix(url.getPath());
            boolean accepted = false;

            for (String filterExtension : getExtensions()) {
            	if (extension != null && (filterExtension != null)) {
            		if (extension.compareToIgnoreCase(filterExtension) == 0) {
            			accepted = true;
            			break;
            		}
            	}
			}

            return accepted;
        }

        return false;
    }

    public boolean accept(String f) {
        if (f != null) {
            String extension = FileHelper.getSuffix(f);
            boolean accepted = false;

            for (String filterExtension : getExtensions()) {
            	if (extension != null && (filterExtension != null)) {
            		if (extension.compareToIgnoreCase(filterExtension) == 0) {
            			accepted = true;
            			break;
            		}
            	}
			}

            return accepted;
        }

        return false;
    }


    public abstract String getDefaultExtension();
    
    public String[] getExtensions() {
    	// Builds a new array on each call; subclasses with several extensions override this.
    	return new String[] { getDefaultExtension() };
    }

    public abstract String getName();

    @Override
    public String getDescription() {
    	return buildDescription(getName());
    }
    
    /**
     * Joins the extensions after the prefix, e.g. "Text" with {"txt","tsv"} gives "Text
     * (*.txt;*.tsv)".
     */
    public String buildDescription(String prefix) {
        StringBuffer description = new StringBuffer(prefix);
        description.append(" (");
        boolean first = true;
        for (String extension : getExtensions()) {
        	if (!first) {
        		description.append(";");
        	}
        	
            description.append("*.");
            description.append(extension);
            first = false;
        }
        
        description.append(")");
        return description.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Equality depends only on the runtime class, matching the class-based hashCode, so
        // acceptDirectories is not compared.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}

/*
 * Accepts data set files by the "sas7bdat" suffix; the boolean constructor decides whether
 * accept(File) also passes directories.
 */
package com.daltevex.util.file.filter;

public class SASFileFilter extends AbstractFileFilter {

	public SASFileFilter() {
	}

    public SASFileFilter(boolean acceptDirectories) {
        super(acceptDirectories);
    }

 
    @Override
    public String getDefaultExtension() {
        return "sas7bdat";
    }

    @Override
    public String getName() {
        return "SAS";
    }


}

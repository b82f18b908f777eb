/*
 * Accepts data files by the "sav" suffix; the boolean constructor decides whether accept(File)
 * also passes directories.
 */
package com.daltevex.util.file.filter;

public class SPSSFileFilter extends AbstractFileFilter {

	public SPSSFileFilter() {
	}

    public SPSSFileFilter(boolean acceptDirectories) {
        super(acceptDirectories);
    }

 
    @Override
    public String getDefaultExtension() {
        return "sav";
    }

    @Override
    public String getName() {
        return "SPSS";
    }


}

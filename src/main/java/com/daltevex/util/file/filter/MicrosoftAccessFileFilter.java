/*
 * Accepts database files by the "mdb" or "accdb" suffix; "mdb" is the default and comes first in
 * the description.
 */
package com.daltevex.util.file.filter;

public class MicrosoftAccessFileFilter extends AbstractFileFilter {

	private String[] extensions = { "mdb", "accdb" };
	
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
		return "Microsoft Access";
	}

}

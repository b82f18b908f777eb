/*
 * Accepts comma-separated files by the "csv" or "csv.gz" extension from one static array shared by
 * every instance; "csv" is the default.
 */
package com.daltevex.util.file.filter;

public class CommaDelimitedFileFilter extends AbstractFileFilter {
	private static String[] extensions = { "csv", "csv.gz" };
	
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
		return "CSV (Comma delimited)";
	}


}

/*
 * Accepts script files by the "sql" suffix, kept in a one-element static array that getExtensions
 * returns directly.
 */
package com.daltevex.util.file.filter;

public class SQLFileFilter extends AbstractFileFilter {

	private static String[] extensions = { "sql" };
	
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
		return "SQL (Structured Query Language)";
	}

}

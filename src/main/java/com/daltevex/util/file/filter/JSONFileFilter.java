/*
 * Accepts files whose suffix is "json", labelled as JavaScript Object Notation.
 */
package com.daltevex.util.file.filter;

public class JSONFileFilter extends AbstractFileFilter {

	@Override
	public String getDefaultExtension() {
		return "json";
	}

	@Override
	public String getName() {
		return "JSON (JavaScript Object Notation)";
	}

}

/*
 * Accepts files with the "mhd" extension under its own display name.
 */
package com.daltevex.util.file.filter;

public class DaltevexHigh_DFileFilter extends AbstractFileFilter {

	@Override
	public String getDefaultExtension() {
		return "mhd";
	}

	@Override
	public String getName() {
		return "Daltevex High-D";
	}

}

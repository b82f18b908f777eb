/*
 * Accepts settings files with the "mhds" extension, kept apart from the plain "mhd" filter.
 */
package com.daltevex.util.file.filter;

public class DaltevexHigh_DSettingsFileFilter extends AbstractFileFilter {

	@Override
	public String getDefaultExtension() {
		return "mhds";
	}

	@Override
	public String getName() {
		return "Daltevex High-D Settings";
	}

}

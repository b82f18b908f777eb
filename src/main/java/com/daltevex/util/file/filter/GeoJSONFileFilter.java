/*
 * Accepts files with the "geojson" extension under the GeoJSON display name.
 */
package com.daltevex.util.file.filter;

public class GeoJSONFileFilter extends AbstractFileFilter {

	@Override
	public String getDefaultExtension() {
		return "geojson";
	}

	@Override
	public String getName() {
		return "GeoJSON";
	}

}

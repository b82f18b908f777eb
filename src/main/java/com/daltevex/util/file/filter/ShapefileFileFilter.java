/*
 * Accepts shapefiles by the "shp" suffix only; the boolean constructor decides whether
 * accept(File) also passes directories.
 */
package com.daltevex.util.file.filter;

public class ShapefileFileFilter extends AbstractFileFilter {

	public ShapefileFileFilter() {
	}

	public ShapefileFileFilter(boolean acceptDirectories) {
		super(acceptDirectories);
	}


	@Override
	public String getDefaultExtension() {
		return "shp";
	}

	@Override
	public String getName() {
		return "ESRI Shapefile";
	}

}

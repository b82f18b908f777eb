/*
 * Reads a GeoJSON feature collection from a stream and presents each feature as one table row. The
 * constructor parses the whole document once and keeps the "features" array. It fixes the column
 * layout: every property name found in any feature, then a trailing "geometry" column when any
 * feature has that key. getValueAt reads properties straight from the stored JSON on each call.
 * For the geometry column it converts the feature's geometry object into a JTS geometry through
 * toGeometry and the array-based helpers beneath it.
 */
package com.daltevex.data.table;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoJSONTableModel extends AbstractTableModel {

	/**
	 * Every geometry this model builds comes from this single factory, shared by all conversion
	 * helpers.
	 */
	private GeometryFactory factory = new GeometryFactory();

	private String[] columnNames;

	private Class[] columnClasses;

	/**
	 * Becomes true as soon as one feature has a "geometry" key; from then on the last column index
	 * is reserved for geometry.
	 */
	private boolean hasGeometry = false;

	/**
	 * Kept from the constructor and read again on every getValueAt call; no per-row copies are
	 * made.
	 */
	private JSONArray features;

	public GeoJSONTableModel(InputStream inputStream) throws IOException {
		String json = IOUtils.toString(inputStream);
		try {
			final JSONObject featureCollection = new JSONObject(json);
			// A parse failure, or no "features" array, is thrown as an IOException.
			features = featureCollection.getJSONArray("features");

			// Get all attributes
			final Set<String> attributeNames = new LinkedHashSet<String>();
			// The LinkedHashSet keeps names in the order first met during the scan, so a name seen
			// only in a later feature still becomes a column, after the earlier ones; features
			// with keys {a,b} then {b,c} give columns a, b, c.
			for (int i = 0; i < features.length(); i++) {
				final JSONObject feature = features.getJSONObject(i);
				// A missing or null "properties" reads as no properties.
				final JSONObject properties = feature.optJSONObject("properties", new JSONObject());
				final String[] names = JSONObject.getNames(properties);
				if (names != null) {
					for (String name : names) {
						if (!attributeNames.contains(name)) {
							attributeNames.add(name);
						}
					}
				}
				// Once set it stays true, so later features without geometry cannot clear it.
				if (!hasGeometry) {
					hasGeometry = feature.has("geometry");
				}
			}
			// Added after all property names so that geometry is the last column, the position
			// getValueAt and the column-class fill below both rely on.
			if (hasGeometry) {
				attributeNames.add("geometry");
			}
			columnNames = new String[attributeNames.size()];
			int i = 0;
			for (String attributeName : attributeNames) {
				columnNames[i] = attributeName;
				i++;
			}

			// Fill the column classes to generic Object type
			columnClasses = new Class[attributeNames.size()];
			// Property values are never inspected, so every property column is typed as Object.
			for (i = 0; i < columnClasses.length; i++) {
				columnClasses[i] = Object.class;
			}
			// The geometry column is typed as JTS Geometry, matching what getValueAt returns for
			// it.
			if (hasGeometry) {
				columnClasses[columnClasses.length - 1] = Geometry.class;
			}

		} catch (JSONException e) {
			// Any JSONException from parsing or from reading a feature as an object reaches the
			// caller as an IOException with the JSON error as its cause.
			throw new IOException(e);
		}
	}

	public String getColumnName(int i) {
		return columnNames[i];
	}

	public Class<?> getColumnClass(int i) {
		return columnClasses[i];
	}

	@Override
	public int getRowCount() {
		// One row per feature, including features with neither properties nor geometry.
		return features.length();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int i, int j) {
		try {
			// The geometry is converted anew on every call rather than cached.
			if (hasGeometry && j == columnNames.length - 1) {
				final JSONObject feature = features.getJSONObject(i);
				final JSONObject geometryGeoJSON = feature.optJSONObject("geometry");
				// A missing or JSON-null geometry gives a null cell.
				if (geometryGeoJSON != null) {

					Geometry geometry = null;
					try {
						geometry = toGeometry(geometryGeoJSON);
					} catch (IllegalArgumentException e) {
						// A missing or unknown type, or a ring that JTS rejects, is printed and
						// leaves the cell null.
						e.printStackTrace();
					}
					return geometry;
				} else {
					return null;
				}
			} else {
				final JSONObject properties = features.getJSONObject(i).optJSONObject("properties", new JSONObject());
				// A feature lacking this property gives null, as does an explicit JSON null just
				// below.
				if (!properties.has(columnNames[j])) {
					return null;
				}
				Object object = properties.get(columnNames[j]);
				if (object == JSONObject.NULL) {
					return null;
				}
				// Scalars and nested objects come back as org.json parsed them; only arrays are
				// turned into Object[], one level deep, so [1,"x"] becomes {1, "x"}.
				if (!(object instanceof JSONArray)) {
					return object;
				}
				final JSONArray array = (JSONArray)object;
				final Object[] values = new Object[array.length()];
				for (int k = 0; k < array.length(); k++) {
					values[k] = array.get(k);
				}
				return values;
			}
		} catch (JSONException e) {
			// A JSONException, such as a coordinates value that is not an array, is printed and
			// gives a null cell.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Type matching ignores case. A missing "type" throws IllegalArgumentException, which
	 * getValueAt catches.
	 */
	private Geometry toGeometry(JSONObject geometry) throws IllegalArgumentException {
		if (!geometry.has("type")) {
			throw new IllegalArgumentException("no type attribute");
		}
		final String type = geometry.getString("type");
		// Each branch passes the whole geometry object to a helper that pulls out its
		// "coordinates" array.
		if (type.equalsIgnoreCase("Point")) {
			return toPoint(geometry);
		} else if (type.equalsIgnoreCase("LineString")) {
			return toLineString(geometry);
		} else if (type.equalsIgnoreCase("Polygon")) {
			return toPolygon(geometry);
		} else if (type.equalsIgnoreCase("MultiPoint")) {
			return toMultiPoint(geometry);
		} else if (type.equalsIgnoreCase("MultiLineString")) {
			return toMultiLineString(geometry);
		} else if (type.equalsIgnoreCase("MultiPolygon")) {
			return toMultiPolygon(geometry);
		} else {
			throw new IllegalArgumentException(type);
		}
	}

	private Point toPoint(JSONObject geometry) {
		final JSONArray coordinatesGeoJSON = geometry.getJSONArray("coordinates");
		return toPoint(coordinatesGeoJSON);
	}

	private LineString toLineString(JSONObject geometry) {
		final JSONArray coordinatesGeoJSON = geometry.getJSONArray("coordinates");
		return toLineString(coordinatesGeoJSON);
	}

	private Polygon toPolygon(JSONObject geometry) {
		final JSONArray coordinatesGeoJSON = geometry.getJSONArray("coordinates");
		return toPolygon(coordinatesGeoJSON);
	}

	private MultiPoint toMultiPoint(JSONObject geometry) {
		final JSONArray coordinatesGeoJSON = geometry.getJSONArray("coordinates");
		// MultiPoint coordinates are a flat list of positions, each becoming one point.
		return factory.createMultiPoint(toCoordinates(coordinatesGeoJSON));
	}

	private MultiLineString toMultiLineString(JSONObject geometry) {
		final JSONArray coordinatesGeoJSON = geometry.getJSONArray("coordinates");
		// Each element is one line string's own list of positions.
		final LineString[] lineStrings = new LineString[coordinatesGeoJSON.length()];
		for (int i = 0; i < lineStrings.length; i++) {
			lineStrings[i] = toLineString(coordinatesGeoJSON.getJSONArray(i));
		}
		return factory.createMultiLineString(lineStrings);
	}

	private MultiPolygon toMultiPolygon(JSONObject geometry) {
		final JSONArray coordinatesGeoJSON = geometry.getJSONArray("coordinates");
		// Each element is one polygon's list of rings.
		final Polygon[] polygons = new Polygon[coordinatesGeoJSON.length()];
		for (int i = 0; i < polygons.length; i++) {
			polygons[i] = toPolygon(coordinatesGeoJSON.getJSONArray(i));
		}
		return factory.createMultiPolygon(polygons);
	}

	private Coordinate toCoordinate(JSONArray array) {
		// Only the first two numbers are used: [10.5, 3.0, 7] gives x 10.5 and y 3.0, and the
		// third value is dropped.
		if (array.length() < 2) {
			throw new IndexOutOfBoundsException("Not enough coordinates");
		}
		return new Coordinate(array.getDouble(0), array.getDouble(1));
	}

	private Coordinate[] toCoordinates(JSONArray array) {
		// Every element must itself be a position array, or getJSONArray throws JSONException.
		final Coordinate[] coordinates = new Coordinate[array.length()];
		for (int i = 0; i < array.length(); i++) {
			coordinates[i] = toCoordinate(array.getJSONArray(i));
		}
		return coordinates;
	}

	private Point toPoint(JSONArray array) {
		return factory.createPoint(toCoordinate(array));
	}

	private LineString toLineString(JSONArray array) {
		return factory.createLineString(toCoordinates(array));
	}

	private LinearRing toLinearRing(JSONArray array) {
		// JTS rejects a ring that is not closed (first position equal to last) with
		// IllegalArgumentException.
		return factory.createLinearRing(toCoordinates(array));
	}

	private Polygon toPolygon(JSONArray array) {
		// A polygon needs at least its shell.
		if (array.length() < 1) {
			throw new IllegalArgumentException("Not enough line string");
		}
		// The first ring is the shell and the rest are holes; three rings give a shell plus two
		// holes.
		final LinearRing shell = toLinearRing(array.getJSONArray(0));
		final LinearRing[] holes = new LinearRing[array.length() - 1];
		for (int i = 0; i < holes.length; i++) {
			holes[i] = toLinearRing(array.getJSONArray(i + 1));
		}
		return factory.createPolygon(shell, holes);
	}

}

/*
 * Reads a JSON array of objects from a stream and shows each object as a table row, with one
 * column for each key found in any object. The constructor parses the whole document and fixes the
 * columns, typing every column as Object. getValueAt then reads the stored objects directly on
 * every call.
 */
package com.daltevex.data.table;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONTableModel extends AbstractTableModel {
	private JSONArray rows;

	private String[] columnNames;

	private Class[] columnClasses;

	public JSONTableModel(InputStream inputStream) throws IOException {
		String json = IOUtils.toString(inputStream);
		try {
			// A bare top-level array is wrapped as {"data": [...]}, so either that form or an
			// object with a "data" array is accepted; surrounding whitespace is ignored.
			json = json.trim();
			if (json.startsWith("[") && json.endsWith("]")) {
				json = "{ \"data\": " + json + "}";
			}
			// A parse failure, or no "data" array, is thrown as an IOException.
			final JSONObject document = new JSONObject(json);
			rows = document.getJSONArray("data");

			// Get all attributes
			final Set<String> attributeNames = new LinkedHashSet<String>();
			// Every element must be an object, otherwise getJSONObject throws and the caller gets
			// an IOException. Columns follow first appearance, so [{"a":1},{"b":2,"a":3}] gives a,
			// b.
			for (int i = 0; i < rows.length(); i++) {
				final JSONObject row = rows.getJSONObject(i);
				final String[] names = JSONObject.getNames(row);
				if (names != null) {
					for (String name : names) {
						if (!attributeNames.contains(name)) {
							attributeNames.add(name);
						}
					}
				}
			}
			columnNames = new String[attributeNames.size()];
			int i = 0;
			for (String attributeName : attributeNames) {
				columnNames[i] = attributeName;
				i++;
			}

			// Fill the column classes to generic Object type
			columnClasses = new Class[attributeNames.size()];
			for (i = 0; i < columnClasses.length; i++) {
				columnClasses[i] = Object.class;
			}
		} catch (JSONException e) {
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
		return rows.length();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int i, int j) {
		try {
			final JSONObject row = rows.getJSONObject(i);
			// A missing key or a JSON null gives null; in the example above, cell (0,1) is null
			// because the first object has no b.
			if (!row.has(columnNames[j])) {
				return null;
			}
			final Object object = row.get(columnNames[j]);
			if (object == JSONObject.NULL) {
				return null;
			}
			// Only arrays are converted, one level deep, to Object[]; other values are returned as
			// org.json parsed them.
			if (!(object instanceof JSONArray)) {
				return object;
			}
			final JSONArray array = (JSONArray)object;
			final Object[] values = new Object[array.length()];
			for (int k = 0; k < array.length(); k++) {
				values[k] = array.get(k);
			}
			return values;
		} catch (JSONException e) {
			// A JSONException is printed and the cell reads as null.
			e.printStackTrace();
			return null;
		}
	}
}

/*
 * Accepts files with a "csv" extension, labelled as foreign exchange time series.
 */
package com.daltevex.util.file.filter;

public class CsvFxFileFilter extends AbstractFileFilter {

	@Override
	public String getDefaultExtension() {
		return "csv";
	}

	@Override
	public String getName() {
		return "Foreign exchange time series";
	}

}

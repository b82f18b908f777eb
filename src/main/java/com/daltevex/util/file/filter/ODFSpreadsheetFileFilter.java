/*
 * Accepts ODF spreadsheets by the "ods" suffix; passing false to the constructor keeps directories
 * out of accept(File).
 */
package com.daltevex.util.file.filter;

public class ODFSpreadsheetFileFilter extends AbstractFileFilter {

	public ODFSpreadsheetFileFilter() {
	}

	public ODFSpreadsheetFileFilter(boolean acceptDirectories) {
		super(acceptDirectories);
	}

	@Override
	public String getDefaultExtension() {
		return "ods";
	}

	@Override
	public String getName() {
		return "ODF Spreadsheet";
	}

}

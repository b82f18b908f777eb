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

	/**
	 * The name already contains the extension list, so getDescription shows it twice.
	 */
	@Override
	public String getName() {
		return buildDescription("ODF Spreadsheet");
	}

}

/*
 * Accepts spreadsheet workbooks by the "xls", "xlsx" or "xlsm" suffix. The description lists them
 * as "*.xls;*.xlsx;*.xlsm", with "xls" as the default, and the constructor flag controls
 * directories.
 */
package com.daltevex.util.file.filter;

public class MicrosoftExcelFileFilter extends AbstractFileFilter {

	private String[] extensions = { "xls", "xlsx", "xlsm" };
	
	public MicrosoftExcelFileFilter() {
	}

	public MicrosoftExcelFileFilter(boolean acceptDirectories) {
		super(acceptDirectories);
	}

	@Override
	public String getDefaultExtension() {
		return extensions[0];
	}
	
	@Override
	public String[] getExtensions() {
		return extensions;
	}

	@Override
	public String getName() {
		return "Microsoft Excel Workbook";
	}

}

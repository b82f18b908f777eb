/*
 * Accepts only the "xlsx" workbook suffix; it shares its display name with the three-extension
 * workbook filter but not its extensions.
 */
package com.daltevex.util.file.filter;

public class MicrosoftExcelXWorkbookFileFilter extends AbstractFileFilter {

	public MicrosoftExcelXWorkbookFileFilter() {
	}

	public MicrosoftExcelXWorkbookFileFilter(boolean acceptDirectories) {
		super(acceptDirectories);
	}

	@Override
	public String getDefaultExtension() {
		return "xlsx";
	}

	@Override
	public String getName() {
		return "Microsoft Excel Workbook";
	}

}

/*
 * Accepts only the older "xls" workbook suffix; the optional constructor flag decides whether
 * accept(File) lets directories through.
 */
package com.daltevex.util.file.filter;

public class MicrosoftExcelWorkbookFileFilter extends AbstractFileFilter {

	public MicrosoftExcelWorkbookFileFilter() {
	}

	public MicrosoftExcelWorkbookFileFilter(boolean acceptDirectories) {
		super(acceptDirectories);
	}

	@Override
	public String getDefaultExtension() {
		return "xls";
	}

	@Override
	public String getName() {
		return "Microsoft Excel 97-2004 Workbook";
	}

}

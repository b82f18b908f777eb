/*
 * Accepts presentation files by the "ppt" suffix alone; the constructor flag controls whether
 * accept(File) lets directories through.
 */
package com.daltevex.util.file.filter;

public class MicrosoftPowerpointFileFilter extends AbstractFileFilter {

	public MicrosoftPowerpointFileFilter() {
	}

	public MicrosoftPowerpointFileFilter(boolean acceptDirectories) {
		super(acceptDirectories);
	}

	@Override
	public String getDefaultExtension() {
		return "ppt";
	}

	@Override
	public String getName() {
		return "Microsoft PowerPoint";
	}

}

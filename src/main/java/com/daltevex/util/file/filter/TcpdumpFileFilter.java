/*
 * Accepts packet capture files by the "tcpdump" suffix; the boolean constructor decides whether
 * accept(File) also passes directories.
 */
package com.daltevex.util.file.filter;

public class TcpdumpFileFilter extends AbstractFileFilter {
    
	public TcpdumpFileFilter() {
	}

    public TcpdumpFileFilter(boolean acceptDirectories) {
        super(acceptDirectories);
    }

 
    @Override
    public String getDefaultExtension() {
        return "tcpdump";
    }

    @Override
    public String getName() {
        return "Tcpdump";
    }


}

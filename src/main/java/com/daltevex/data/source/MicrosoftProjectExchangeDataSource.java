package com.daltevex.data.source;

import java.io.File;
import java.net.URL;

import net.sf.mpxj.mpx.MPXReader;
import net.sf.mpxj.reader.ProjectReader;

/**
 * Microsoft Project MPX file (<code>.mpx</code>) from a file or URL, as a
 * {@link MicrosoftProjectDataSource}.
 */
public class MicrosoftProjectExchangeDataSource extends MicrosoftProjectDataSource {

    public MicrosoftProjectExchangeDataSource(File file) {
        super(file);
    }

    public MicrosoftProjectExchangeDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "MicrosoftProjectExchange";
    }

    @Override
    ProjectReader createReader() {
        return new MPXReader();
    }
}

package com.daltevex.data.source;

import java.io.File;
import java.net.URL;

import net.sf.mpxj.mspdi.MSPDIReader;
import net.sf.mpxj.reader.ProjectReader;

/**
 * Microsoft Project MSPDI file (<code>.xml</code>) from a file or URL, as a
 * {@link MicrosoftProjectDataSource}.
 */
public class MicrosoftProjectDataInterchangeDataSource extends MicrosoftProjectDataSource {

    public MicrosoftProjectDataInterchangeDataSource(File file) {
        super(file);
    }

    public MicrosoftProjectDataInterchangeDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "MicrosoftProjectDataInterchange";
    }

    @Override
    ProjectReader createReader() {
        return new MSPDIReader();
    }
}

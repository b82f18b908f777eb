/*
 * A PerfectDataReader preset for tab-separated records, with double-quote quoting and no escape
 * string. Each constructor passes its arguments on with a new tab tokenizer factory, mapping
 * hasNameHeader and hasTypeHeader to the header and type line flags.
 */
package com.daltevex.data.reader;

import com.daltevex.data.typemap.TypemapModel;

import java.io.Reader;

public class TabDataReader extends PerfectDataReader {
    public TabDataReader(final Reader reader) {
        super(reader, TokenizerFactory.getTabDelimitedInstance());
    }

    public TabDataReader(final Reader reader, final boolean hasHeader, final boolean hasClassHeader) {
        super(reader, TokenizerFactory.getTabDelimitedInstance(), hasHeader, hasClassHeader);
    }

    public TabDataReader(final Reader reader, final boolean hasNameHeader, final boolean hasTypeHeader, final String defaultTypeName) {
        super(reader, TokenizerFactory.getTabDelimitedInstance(), hasNameHeader, hasTypeHeader, defaultTypeName, 0, Integer.MAX_VALUE);
    }

    public TabDataReader(final Reader reader, final boolean hasNameHeader, final boolean hasTypeHeader, final String defaultTypeName, int firstLine, int lastLine) {
        super(reader, TokenizerFactory.getTabDelimitedInstance(), hasNameHeader, hasTypeHeader, defaultTypeName, firstLine, lastLine);
    }

    public TabDataReader(final Reader reader, final boolean hasNameHeader, final boolean hasTypeHeader, final String defaultTypeName, int firstLine, int lastLine, final int headerLineCount, TypemapModel typemapModel) {
        // Passes no end token; the caller's header line count and typemap are used as given.
        super(reader, TokenizerFactory.getTabDelimitedInstance(), hasNameHeader, hasTypeHeader, defaultTypeName, firstLine, lastLine, null, headerLineCount, typemapModel);
    }
}

package com.daltevex.data.reader;

import java.io.Reader;

/**
 * Comma- or semicolon-separated PerfectDataReader with a name line and a type line.
 */
public class CsvDataReader extends PerfectDataReader {
    public CsvDataReader(final Reader reader) {
        // Only the tokenizer differs from PerfectDataReader.
        super(reader, TokenizerFactory.getCommaDelimitedInstance());
    }
}

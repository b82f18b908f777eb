package com.daltevex.data.writer;

import java.io.BufferedWriter;

/**
 * A <code>DataWriter</code> object writes data from a <code>DataModel</code>
 * object into a comma separated value file (CSV).
 */
public class CsvDataWriter extends GenericDataWriter {

    /**
     * Constructs a new <code>CsvDataWriter</code> object. Column names and types
     * are also written (as default).
     *
     * @param out Output stream to which the <code>DataModel</code> is
     *         written. The stream is closed by {@link #close()}.
     */
    public CsvDataWriter(BufferedWriter out) {
        // Both the header line of names and the line of class names are written by default.
        this(out, true, true);
    }


    /**
     * Constructs a <code>CsvDataWriter</code> object.
     *
     * @param out                Output stream to which the <code>DataModel</code> is
     *                           written. The stream is closed by {@link #close()}.
     * @param writeColumnNames   Whether the column names are written.
     * @param writeValueClassses Whether the value classes are written.
     */
    public CsvDataWriter(BufferedWriter out, boolean writeColumnNames, boolean writeValueClassses) {
        // A value holding a comma, a quote or a line break is quoted, so it stays in its cell.
        super(out, ",", writeColumnNames, writeValueClassses);
    }

}

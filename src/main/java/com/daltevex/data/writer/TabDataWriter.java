package com.daltevex.data.writer;

import java.io.BufferedWriter;

/**
 * A <code>DataWriter</code> object writes data from a <code>DataModel</code>
 * object into a tab separated file (TAB).
 */
public class TabDataWriter extends GenericDataWriter {

    /**
     * Constructs a new <code>TabDataWriter</code> object. Column names and types
     * are also written (as default).
     *
     * @param out Output stream to which the <code>DataModel</code> is
     *         written. The stream is closed by {@link #close()}.
     */
    public TabDataWriter(BufferedWriter out) {
        this(out, true, true);
    }


    /**
     * Constructs a <code>TabDataWriter</code> object.
     *
     * @param out                Output stream to which the <code>DataModel</code> is
     *                           written. The stream is closed by {@link #close()}.
     * @param writeColumnNames   Whether the column names are written.
     * @param writeValueClassses Whether the value classes are written.
     */
    public TabDataWriter(BufferedWriter out, boolean writeColumnNames, boolean writeValueClassses) {
        // A value holding a tab, a quote or a line break is quoted, so it stays in its cell.
        super(out, "\t", writeColumnNames, writeValueClassses);
    }

}

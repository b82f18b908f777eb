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
        // The tab is written between cells as is, so a value holding a tab moves the later cells
        // one column right.
        super(out, "\t", writeColumnNames, writeValueClassses);
    }

}

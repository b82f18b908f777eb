package com.daltevex.data.writer;

import com.daltevex.data.DataModel;
import com.daltevex.util.logging.Logging;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * A <code>GenericDataWriter</code> object is the base class of classes
 * implementing a <code>DataWriter</code> for special output formats such as
 * txt,csv,. . . The <code>DataWriter</code> object writes the table cell
 * values separated by a separator. Errors are reported to the logging facility.
 */
public class GenericDataWriter implements DataWriter {

    private final BufferedWriter writer;

    private final String separator;

    private final boolean writeColumnNames;

    private final boolean writeClasses;

    private final String notAvailableText;

    private int row;

    private int column;

    private int lineNumber;


    /**
     * Constructs a <code>GenericDataWriter</code> object.
     *
     * @param writer             Writer to which the <code>DataModel</code> is
     *                           written. The writer is closed by {@link #close()}.
     * @param separator          Separator used in the output.
     * @param writeColumnNames   Whether the column names are written.
     * @param writeValueClassses Whether the value classes are written.
     */
    public GenericDataWriter(BufferedWriter writer, String separator, boolean writeColumnNames, boolean writeValueClassses) {
        this(writer, separator, writeColumnNames, writeValueClassses, "NaN");
    }

    /**
     * Constructs a <code>GenericDataWriter</code> object.
     *
     * @param writer             Writer to which the <code>DataModel</code> is
     *                           written. The writer is closed by {@link #close()}.
     * @param separator          Separator used in the output.
     * @param writeColumnNames   Whether the column names are written.
     * @param writeValueClassses Whether the value classes are written.
     * @param notAvailableText   Text to be used for not available values.
     */
    public GenericDataWriter(BufferedWriter writer, String separator, boolean writeColumnNames, boolean writeValueClassses, String notAvailableText) {
        this.writer = writer;
        this.separator = separator;
        this.writeColumnNames = writeColumnNames;
        this.writeClasses = writeValueClassses;

        // initialize cursor
        row = -1;
        column = -1;
        // Starting at -1 makes the first line written line 0, so getLineNumber returns the index
        // of the last line, not a count; for a model with no rows and no header it stays -1.
        lineNumber = -1;
        this.notAvailableText = notAvailableText;
    }


    /**
     * Writes a <code>DataModel</code> object.
     *
     * @param model Model to be written.
     */
    public void write(DataModel model) {
        try {
            if (writeColumnNames) {
                // Each header line adds one to the line index, so with both headers and 2 rows it
                // ends at 3.
                lineNumber++;
                // For an empty model no names are written but nextRow still writes an empty line.
                for (column = 0; column < model.getColumnCount(); column++) {
                    writeColumnName(model.getColumnName(column));
                    if (column + 1 < model.getColumnCount()) {
                        nextColumn();
                    }
                }
                nextRow();
            }

            if (writeClasses) {
                lineNumber++;
                for (column = 0; column < model.getColumnCount(); column++) {
                    writeClass(model.getColumnClass(column));
                    if (column + 1 < model.getColumnCount()) {
                        nextColumn();
                    }
                }
                nextRow();
            }


            for (row = 0; row < model.getRowCount(); row++) {
                lineNumber++;

                for (column = 0; column < model.getColumnCount(); column++) {
                    // A cell that is not available and a null value both end up as
                    // notAvailableText, by default "NaN".
                    if (model.isAvailable(row, column)) {
                        writeValue(model.getValueAt(row, column), model.getColumnClass(column));
                    } else {
                        writeNotAvailable();
                    }
                    if (column + 1 < model.getColumnCount()) {
                        nextColumn();
                    }
                }

                nextRow();
            }


        } catch (Exception e) {
            Logging.getInstance().process(e);
        }
    }


    /**
     * Writes a column name.
     *
     * @param name Name of column.
     */
    public void writeColumnName(Object name) {
        try {
            // A null name writes nothing, leaving an empty cell between separators.
            if (name != null) {
                // Quotes inside the name are doubled, as the readers expect.
                writer.write("\"" + name.toString().replace("\"", "\"\"") + "\"");
            }
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }


    /**
     * Writes a class.
     *
     * @param clazz Class type of a column.
     */
    public void writeClass(Class clazz) {
        String name;
        // A null class is written as Object.
        if (clazz == null) {
            name = Object.class.getName();
        } else {
            name = clazz.getName();
        }

        // compress package names for standard classes
        if (name.startsWith("java.lang.")) {
            name = name.substring("java.lang.".length());
        } else if (name.equals("java.net.URL")) {
            name = "URL";
        }

        try {
            writer.write(name);
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }


    /**
     * Writes a value.
     *
     * @param value Value written into the table cell.
     * @param clazz Class type of a column.
     */
    public void writeValue(Object value, Class clazz) {
        if (value == null) {
            writeNotAvailable();
        } else {
            try {
                String text = value.toString();
                // A value holding the separator, a quote or a line break is quoted, its quotes
                // doubled.
                if (text.contains(separator) || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0) {
                    text = "\"" + text.replace("\"", "\"\"") + "\"";
                }
                writer.write(text);
            } catch (IOException e) {
                Logging.getInstance().process(e);
            }
        }
    }

    /**
     * Writes a not available value into the table cell at specified row and column.
     */
    public void writeNotAvailable() {
        try {
            writer.write(notAvailableText);
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }


    /**
     * Moves the cursor in the next row.
     */
    public void nextRow() {
        try {
            // newLine uses the line separator of the platform, so files differ between systems.
            writer.newLine();
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }


    /**
     * Moves the cursor in the next column.
     */
    public void nextColumn() {
        try {
            writer.write(separator);
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }


    /**
     * Closes the <code>DataWriter</code> object.
     */
    public void close() {
        try {
            // Closing the BufferedWriter also closes the writer it wraps.
            writer.close();
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    /**
     * Returns the number of lines written.
     *
     * @return Number of lines written.
     */
    public int getLineNumber() {
        return lineNumber;
    }


    /**
     * Returns the row of the cursor.
     *
     * @return Row of the cursor.
     */
    public int getRow() {
        return row;
    }


    /**
     * Returns the column of the cursor.
     *
     * @return Column of the cursor.
     */
    public int getColumn() {
        return column;
    }

}

package com.daltevex.data.writer;

import com.daltevex.data.DataModel;
import com.daltevex.data.reader.BinaryDataReader;
import com.daltevex.util.logging.Logging;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A <code>DataWriter</code> object writes data from a <code>DataModel</code>
 * object into a binary stream. Errors are reported to the logging facility.
 */
public class BinaryDataWriter implements DataWriter {

    private final DataOutputStream out;

    private int row;

    private int column;

    private int lineNumber;

    /**
     * Constructs a <code>BinaryDataWriter</code> object.
     * Column names and types are always written.
     *
     * @param out Output stream to which the <code>DataModel</code> is
     *         written. The stream is closed by {@link #close()}.
     */
    public BinaryDataWriter(DataOutputStream out) {
        this.out = out;
        // Row and column stay at -1 until write starts, so getRow and getColumn report -1 before
        // any cell is written.
        row = -1;
        column = -1;
        lineNumber = 0;
    }


    /**
     * Writes a <code>DataModel</code> object.
     *
     * @param model Model to be written.
     */
    public void write(DataModel model) {
        try {
            // Line counting starts at 0 here, so after the header, names and classes lines it is 3
            // and rises by one per data row.
            lineNumber++;

            // magic number
            out.writeInt(BinaryDataReader.MAGIC);
            // nextColumn and nextRow write nothing in this format, so the calls only keep the same
            // walk as the text writers.
            nextColumn();

            // row count
            out.writeInt(model.getRowCount());
            nextColumn();

            // column count
            out.writeInt(model.getColumnCount());

            // column names
            lineNumber++;
            // The loop leaves column equal to the column count, so getColumn after write returns
            // that count rather than a valid index.
            for (column = 0; column < model.getColumnCount(); column++) {
                writeColumnName(model.getColumnName(column));

                if (column + 1 < model.getColumnCount()) {
                    nextColumn();
                }
            }
            nextRow();

            // column classes
            lineNumber++;
            for (column = 0; column < model.getColumnCount(); column++) {
                writeClass(model.getColumnClass(column));

                if (column + 1 < model.getColumnCount()) {
                    nextColumn();
                }
            }
            nextRow();


            // data
            for (row = 0; row < model.getRowCount(); row++) {
                lineNumber++;

                for (column = 0; column < model.getColumnCount(); column++) {
                    // A missing cell still writes a fixed-size sentinel of the column's type, so
                    // every row stays the same length in bytes.
                    if (model.isAvailable(row, column)) {
                        writeValue(model.getValueAt(row, column), model.getColumnClass(column));
                    } else {
                        writeNotAvailable(model.getColumnClass(column));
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
            // writeUTF throws on a string whose encoding is longer than 65535 bytes, and the
            // exception is logged and that name is left out.
            out.writeUTF(name == null ? "" : name.toString());
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }


    /**
     * Writes a class.
     *
     * @param clazz Class type of a column
     */
    public void writeClass(Class clazz) {
        try {
            // These short type names tell the reader how each cell of the column is encoded, so
            // they must match the branches in writeValue.
            if (clazz == Byte.class) {
                out.writeUTF("byte");
            } else if (clazz == Character.class) {
                out.writeUTF("char");
            } else if (clazz == Double.class) {
                out.writeUTF("double");
            } else if (clazz == Float.class) {
                out.writeUTF("float");
            } else if (clazz == Integer.class) {
                out.writeUTF("int");
            } else if (clazz == Long.class) {
                out.writeUTF("long");
            } else if (clazz == Short.class) {
                out.writeUTF("short");
            } else if (clazz == Boolean.class) {
                out.writeUTF("boolean");
            } else {
                // Other classes keep their full name except for the java.lang. prefix, so String
                // becomes "String".
                String name = (clazz == null ? Object.class : clazz).getName();
                if (name.startsWith("java.lang.")) {
                    name = name.substring("java.lang.".length());
                }

                out.writeUTF(name);
            }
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
        try {
            if (clazz == Byte.class) {
                // The value has to be of the column class; a null or another type throws here, and
                // the catch in write, not this one, handles it.
                out.writeByte((Byte) value);
            } else if (clazz == Character.class) {
                out.writeChar((Character) value);
            } else if (clazz == Double.class) {
                out.writeDouble((Double) value);
            } else if (clazz == Float.class) {
                out.writeFloat((Float) value);
            } else if (clazz == Integer.class) {
                out.writeInt((Integer) value);
            } else if (clazz == Long.class) {
                out.writeLong((Long) value);
            } else if (clazz == Short.class) {
                out.writeShort((Short) value);
            } else if (clazz == Boolean.class) {
                out.writeBoolean((Boolean) value);
            } else {
                // Only non-primitive columns accept null; it is written as the "n.a." text.
                if (value == null) {
                    writeNotAvailable(clazz);
                } else {
                    out.writeUTF(value.toString());
                }
            }
        } catch (IOException e) {
            Logging.getInstance().process(e);
            // A cell that could not be written, such as text over 65535 encoded bytes, is written
            // as not available, so the row keeps its layout.
            writeNotAvailable(clazz);
        }
    }


    /**
     * Writes a not available value into the table cell at specified row and column.
     *
     * @param clazz Class type of a column.
     */
    public void writeNotAvailable(Class clazz) {
        try {
            // Sentinels are in-range values, so a real 127 byte, Integer.MAX_VALUE or false cannot
            // be told apart from a missing cell.
            if (clazz == Byte.class) {
                out.writeByte(127);
            } else if (clazz == Character.class) {
                out.writeChar(0);
            } else if (clazz == Double.class) {
                out.writeDouble(Double.NaN);
            } else if (clazz == Float.class) {
                out.writeFloat(Float.NaN);
            } else if (clazz == Integer.class) {
                out.writeInt(Integer.MAX_VALUE);
            } else if (clazz == Long.class) {
                out.writeLong(Long.MAX_VALUE);
            } else if (clazz == Short.class) {
                out.writeShort(Short.MAX_VALUE);
            } else if (clazz == Boolean.class) {
                out.writeBoolean(Boolean.FALSE);
            } else {
                out.writeUTF("n.a.");
            }
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }


    /**
     * Moves the cursor in the next row.
     */
    public void nextRow() {
    }


    /**
     * Moves the cursor in the next column.
     */
    public void nextColumn() {
    }

    /**
     * Closes the <code>DataWriter</code> object.
     */
    public void close() {
        try {
            // Closing the DataOutputStream also closes the stream it wraps.
            out.close();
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

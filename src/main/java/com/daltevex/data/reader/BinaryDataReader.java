/*
 * Reads a binary table stream made of a check integer, the row count, the column count, each
 * column name, each column type name, and then the cells row after row, each in the form of its
 * column type. The constructor consumes the header. After that, nextColumn reads one cell per call
 * and nextRow only advances counters, so a caller such as SimpleDataModel must read every column
 * of a row before moving on. Read errors are logged, not thrown.
 */
package com.daltevex.data.reader;

import com.daltevex.util.logging.Logging;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads what BinaryDataWriter writes. The row count is known from the header; the writer's
 * placeholders for missing cells come back as null, except false in a Boolean column, which
 * cannot be told apart from a real false.
 */
public class BinaryDataReader implements DataReader {
    public static final int MAGIC = 299792;

    private final DataInputStream in;
    /**
     * These stay empty until the whole header is read, so a broken header leaves a reader with no
     * columns.
     */
    private Object[] columnNames = new Object[0];
    private Class[] classes = new Class[0];
    private int rowCount;
    private int row;
    private int column;

    public BinaryDataReader(DataInputStream in) {
        this.in = in;
        try {
            if (in.readInt() != MAGIC) {
                throw new IOException("Not a binary data stream");
            }
            // The header order is fixed: row count, column count, all names, then all type names.
            rowCount = in.readInt();
            final int columnCount = in.readInt();
            final Object[] names = new Object[columnCount];
            final Class[] types = new Class[columnCount];
            for (int j = 0; j < columnCount; j++) {
                names[j] = in.readUTF();
            }
            for (int j = 0; j < columnCount; j++) {
                types[j] = toClass(in.readUTF());
            }
            columnNames = names;
            classes = types;
        } catch (IOException e) {
            Logging.getInstance().process(e);
            // With no rows, hasMoreRow is false at once and a caller reads nothing.
            rowCount = 0;
        }
        row = 0;
        // Starting at -1 lets the first nextColumn read column 0 without a prior nextRow.
        column = -1;
    }

    /**
     * Primitive names map to their wrappers. Any other name is tried as given and then with the
     * java.lang prefix, so "String" finds java.lang.String; an unknown name falls back to String.
     */
    private static Class toClass(String type) {
        if (type.equals("byte")) {
            return Byte.class;
        } else if (type.equals("char")) {
            return Character.class;
        } else if (type.equals("double")) {
            return Double.class;
        } else if (type.equals("float")) {
            return Float.class;
        } else if (type.equals("int")) {
            return Integer.class;
        } else if (type.equals("long")) {
            return Long.class;
        } else if (type.equals("short")) {
            return Short.class;
        } else if (type.equals("boolean")) {
            return Boolean.class;
        } else {
                for (String name : new String[]{type, "java.lang." + type}) {
                    try {
                        return Class.forName(name);
                    } catch (ClassNotFoundException e) {
                        // try the next name
                    }
                }
                return String.class;
        }
    }

    public Object getColumnName(int column) {
        return columnNames[column];
    }

    public Class getClass(int column) {
        return classes[column];
    }

    public int getColumnCount() {
        return classes.length;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void nextRow() {
        row++;
        column = -1;
    }

    public Object nextColumn() {
        column++;
        // This lookup is outside the try, so reading past the last column throws
        // ArrayIndexOutOfBoundsException instead of returning null.
        final Class clazz = classes[column];
        try {
            // Each numeric type reserves one value as its missing marker: 127 for byte, 0 for
            // char, NaN for double and float, and MAX_VALUE for int, long and short.
            if (clazz == Byte.class) {
                final byte b = in.readByte();
                return b == 127 ? null : b;
            } else if (clazz == Character.class) {
                final char c = in.readChar();
                return c == 0 ? null : c;
            } else if (clazz == Double.class) {
                final double d = in.readDouble();
                return Double.isNaN(d) ? null : d;
            } else if (clazz == Float.class) {
                final float f = in.readFloat();
                return Float.isNaN(f) ? null : f;
            } else if (clazz == Integer.class) {
                final int i = in.readInt();
                return i == Integer.MAX_VALUE ? null : i;
            } else if (clazz == Long.class) {
                final long l = in.readLong();
                return l == Long.MAX_VALUE ? null : l;
            } else if (clazz == Short.class) {
                final short s = in.readShort();
                return s == Short.MAX_VALUE ? null : s;
            } else if (clazz == Boolean.class) {
                return in.readBoolean();
            }
            // Every other class is stored as text, where "n.a." marks a missing cell.
            final String text = in.readUTF();
            if (text.equals("n.a.")) {
                return null;
            } else if (clazz == String.class) {
                return text;
            }
            // Such classes are built through a public constructor taking one String, e.g.
            // BigDecimal from "1.5".
            return clazz.getConstructor(String.class).newInstance(text);
        } catch (Exception e) {
            Logging.getInstance().process(e);
            return null;
        }
    }

    public boolean hasMoreRow() {
        return row < rowCount;
    }

    public boolean hasMoreColumn() {
        return column + 1 < classes.length;
    }

    public void close() {
        try {
            in.close();
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    public boolean isHasClassHeader() {
        return true;
    }
}

/*
 * Turns lines of delimited text into typed cell values, one row per line. The constructor skips
 * leading lines, reads the optional header and class lines, fixes the column count and resolves
 * each column's class and its String constructor. Callers then alternate hasMoreRow and nextRow,
 * and read each row's cells with hasMoreColumn and nextColumn. nextColumn needs a row already
 * opened by nextRow. A line that is read early is kept in pendingTokens and handed out by the next
 * nextRow call, so no line is lost or read twice. Any failure is logged, and the cell comes back
 * as null.
 */
package com.daltevex.data.reader;

import com.daltevex.data.header.MultilineHeaderModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.TypemapModel;
import com.daltevex.util.logging.Logging;
import com.daltevex.util.tokenizer.CharTokenizerModel;
import com.daltevex.util.tokenizer.TokenizerModel;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Constructor;

public class GenericDataReader implements DataReader {
    private Object[] columnNames;
    private Class[] classes;
    private Constructor[] constructors;
    private int columnCount;
    /**
     * Index of the current data row; it is -1 until the first nextRow call.
     */
    private int row;
    /**
     * Index of the last cell handed out in this row. nextRow resets it to -1, so hasMoreColumn can
     * compare column + 1 with columnCount.
     */
    private int column;
    private final LineNumberReader lineReader;
    private TokenizerModel tokens;
    /**
     * Holds a line that has been read but not yet served as a row. It is set by the constructor
     * when there are no header lines, or by hasMoreRow's look-ahead. nextRow consumes it and
     * clears it.
     */
    private TokenizerModel pendingTokens;
    private final char delimiter;
    private String token;

    /**
     * hasMoreRow reads ahead only while the reader's line counter is at most this value;
     * Integer.MAX_VALUE sets no bound.
     */
    private final int maxLine;

    public GenericDataReader(final Reader reader, final char delimiter) {
        // Defaults: both the name line and the class line are expected, unresolved types fall back
        // to "String", no lines are skipped and there is no upper line bound.
        this(reader, delimiter, true, true, "String", 0, Integer.MAX_VALUE);
    }

    public GenericDataReader(final Reader reader, final char delimiter, final boolean hasHeader, final boolean hasClassHeader) {
        this(reader, delimiter, hasHeader, hasClassHeader, "String", 0, Integer.MAX_VALUE);
    }

    public GenericDataReader(final Reader reader, final char delimiter, final boolean hasHeader, final boolean hasClassHeader, final String defaultTypeName) {
        this(reader, delimiter, hasHeader, hasClassHeader, defaultTypeName, 0, Integer.MAX_VALUE);
    }

    public GenericDataReader(final Reader reader, final char delimiter, final boolean hasHeader, final boolean hasClassHeader, final String defaultTypeName, final int firstLine, final int lastLine) {
        // Uses one header line and a fresh DefaultTypemapModel.
        this(reader, delimiter, hasHeader, hasClassHeader, defaultTypeName, firstLine, lastLine, 1, new DefaultTypemapModel());
    }

    public GenericDataReader(final Reader reader, final char delimiter, final boolean hasHeader, final boolean hasClassHeader, final String defaultTypeName, final int firstLine, final int lastLine, final int headerLineCount, final TypemapModel typemap) {
        this.delimiter = delimiter;

        maxLine = lastLine;

        lineReader = new LineNumberReader(reader);
        // LineNumberReader starts counting at 0 and adds one per readLine, so the skip loop
        // consumes exactly firstLine lines, or fewer if input ends first; firstLine 3 drops three
        // lines.
        try {
            // Skip lines until first line
            while (getLineNumber() < firstLine && lineReader.readLine() != null) {
            }

            // Sized by headerLineCount even without a header; the slots then stay null and are
            // only read when hasHeader is set.
            final TokenizerModel[] headerTokens = new TokenizerModel[headerLineCount];
            TokenizerModel classTokens = null;

            if (hasHeader) {
                for (int i = 0; i < headerLineCount; i++) {
                    headerTokens[i] = new CharTokenizerModel(lineReader.readLine(), this.delimiter);
                }
            }
            // The class line is read after all header lines, so the input must run: skipped lines,
            // header lines, class line, data.
            if (hasClassHeader) {
                classTokens = new CharTokenizerModel(lineReader.readLine(), this.delimiter);
            }
            pendingTokens = null;

            // The narrowest of the header lines and the class line gives the column count.
            if (hasHeader && hasClassHeader) { // Column count from header and class lines
                // For example, a class line of 4 tokens with a 3-token header gives 3 columns;
                // hasMoreColumn never reports the fourth cell.
                columnCount = classTokens.countTokens();
                for (int i = 0; i < headerLineCount; i++) {
                    columnCount = Math.min(headerTokens[i].countTokens(), columnCount);
                }
            } else if (hasHeader) {
                // Starting at Integer.MAX_VALUE lets the first Math.min take the first header
                // line's width.
                columnCount = Integer.MAX_VALUE;
                for (int i = 0; i < headerLineCount; i++) {
                    columnCount = Math.min(headerTokens[i].countTokens(), columnCount);
                }
            } else if (hasClassHeader) {
                columnCount = classTokens.countTokens();
            } else {
                // With no header lines, the first data line is read now so its width can set the
                // column count. It stays pending so that nextRow serves it as row 0.
                pendingTokens = new CharTokenizerModel(lineReader.readLine(), this.delimiter);
                columnCount = pendingTokens.countTokens();
            }

            columnNames = new Object[getColumnCount()];
            classes = new Class[getColumnCount()];
            constructors = new Constructor[getColumnCount()];
            for (int i = 0; i < getColumnCount(); i++) { // Read header
                if (hasHeader) {
                    if (headerLineCount == 1) {
                        String t = headerTokens[0].nextToken();
                        // A token wrapped in double quotes loses them, so "\"Age\"" becomes Age; a
                        // token quoted on one side only is kept as it is.
                        if(t.startsWith("\"") && t.endsWith("\"")) {
                            t = t.substring(1, t.length() - 1);
                        }
                        columnNames[i] = t;
                    } else {
                        final String[] s = new String[headerLineCount];
                        for (int j = 0; j < headerLineCount; j++) {
                            String t = headerTokens[j].nextToken();
                            if(t.startsWith("\"") && t.endsWith("\"")) {
                                t = t.substring(1, t.length() - 1);
                            }
                            s[j] = t;
                        }
                        // With several header lines, each column's name bundles the tokens at that
                        // position, one from each line, in line order.
                        columnNames[i] = new MultilineHeaderModel(s);
                    }

                } else {
                    // Without a header, names are generated as "Column 0", "Column 1" and so on.
                    columnNames[i] = "Column " + i;
                }

                final String typeName;
                if (hasClassHeader) {
                    typeName = classTokens.nextToken();
                } else {
                    // Without a class line, every column uses defaultTypeName.
                    typeName = defaultTypeName;
                }
                try {
                    classes[i] = typemap.getClass(typeName);
                } catch (Exception e) {
                    // A failed lookup is logged and the column is read as String.
                    Logging.getInstance().process(e);
                    classes[i] = String.class;
                }
                try {
                    final Class[] parameterTypes = new Class[1];
                    parameterTypes[0] = String.class;
                    // nextColumn uses this String-argument constructor for any class other than
                    // the parsed wrappers. If the class has none, the lookup failure is logged and
                    // the slot stays null.
                    constructors[i] = classes[i].getConstructor(parameterTypes);
                } catch (NoSuchMethodException e) {
                    Logging.getInstance().process(e);
                }
            }
        } catch (IOException e) {
            // If the header cannot be read, the reader comes up with zero columns, so
            // hasMoreColumn never reports a cell.
            Logging.getInstance().process(e);
            columnCount = 0;
            columnNames = new String[0];
            classes = new Class[0];
        }

        // Both counters start at -1, so the first nextRow gives row 0 and the first nextColumn
        // gives column 0.
        row = -1;
        column = -1;
    }

    public boolean isHasClassHeader() {
        return true;
    }

    public Object getColumnName(int column) {
        return columnNames[column];
    }

    public Class getClass(int column) {
        return classes[column];
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        // No row total is counted; -1 is returned and rows are found only by reading.
        return -1;
    }

    /**
     * Hands out the pending line once, if any (the first data line or the one hasMoreRow read
     * ahead), then reads fresh lines; at end of input tokens becomes null, which hasMoreColumn
     * reports as no columns.
     */
    public void nextRow() {
        try {
            if (pendingTokens == null) {
                final String line = lineReader.readLine();
                if (line != null) {
                    tokens = new CharTokenizerModel(line, delimiter);
                } else {
                    tokens = null;
                }
            } else {
                tokens = pendingTokens;
                pendingTokens = null;
            }
            row++;
            column = -1;
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    public Object nextColumn() {
        // column advances before the token is read, so getColumn names the cell just handed out
        // even when its conversion fails.
        column++;
        token = tokens.nextToken();

        // Stays null for a missing token and for the placeholder markers below. Quotes are
        // stripped only after that check, so a quoted "\"N/A\"" passes, loses its quotes and comes
        // back as the text N/A in a String column.
        Object object = null;

        // Handle damned cells that do not contain any content (shame on you!)
        if (token == null || token.equals("") || token.equals("n.a.") || token.equals("N/A") || token.equals("x") || token.equals("NaN") || token.equals("---") || token.equals("Infinity") || token.equals("-Infinity") || token.equals("NULL") || token.equals("#VALUE!")) {
            object = null;
        } else {
            if(token.startsWith("\"") && token.endsWith("\"")) {
                token = token.substring(1, token.length() - 1);
            }

            try {
                // Classes are compared by identity and the common wrappers use their parse
                // methods. In an Integer column "42" gives 42, while "4.2" throws
                // NumberFormatException, which is caught below, logged, and the cell stays null.
                if (classes[column] == String.class) {
                    object = token;
                } else if (classes[column] == Byte.class) {
                    object = Byte.parseByte(token);
                } else if (classes[column] == Double.class) {
                    object = Double.parseDouble(token);
                } else if (classes[column] == Float.class) {
                    object = Float.parseFloat(token);
                } else if (classes[column] == Integer.class) {
                    object = Integer.parseInt(token);
                } else if (classes[column] == Long.class) {
                    object = Long.parseLong(token);
                } else if (classes[column] == Short.class) {
                    object = Short.parseShort(token);
                } else {
                    Object[] args = new Object[1];
                    args[0] = token;
                    object = constructors[column].newInstance(args);
                }
                if (object == null) {
                    Logging.getInstance().process(new NoSuchFieldException("Instantiation failed for " + token + " as " + constructors[column] + " at line " + lineReader.getLineNumber()));
                }
            } catch (Exception e) {
                // Any parse or constructor failure is logged with the column name, the token, the
                // constructor and the reader's current line number, and null is returned for the
                // cell.
                Logging.getInstance().process(new Exception("Instantiation failed for column " + getColumnName(column) + " of " + token + " as " + constructors[column] + " at line " + lineReader.getLineNumber(), e));
            }
        }



        return object;
    }

    public boolean hasMoreRow() {
        try {
            // The next line is read ahead and kept for nextRow; the line bound is inclusive of
            // lastLine.
            if (pendingTokens == null && getLineNumber() <= maxLine) {
                final String line = lineReader.readLine();
                if (line != null) {
                    pendingTokens = new CharTokenizerModel(line, delimiter);
                }
            }
            // A line left pending by the constructor counts as a further row without any read.
            // Once input ends, or the bound is passed, nothing is read and the result is false.
            return pendingTokens != null;
        } catch (IOException e) {
            Logging.getInstance().process(e);
            return false;
        }
    }

    public boolean hasMoreColumn() {
        try {
            // Cells past the column count are not reported, so a wider row ends at the last column.
            return tokens != null && column + 1 < columnCount && tokens.hasMoreTokens();
        } catch (StringIndexOutOfBoundsException e) {
            // A string index failure while tokenizing is logged with the row and column, and the
            // row is treated as having no more cells.
            Logging.getInstance().process(new Exception("Row:" + row + ", column:" + column, e));
            return false;
        }
    }

    public void close() {
        try {
            // Closing the LineNumberReader also closes the Reader it wraps.
            lineReader.close();
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getLineNumber() {
        // Counts every line consumed, including skipped, header and look-ahead lines. In a
        // hasMoreRow/nextRow loop it equals the 1-based line of the current row.
        return lineReader.getLineNumber();
    }

    public void setClasses(final Class[] classes) {
        // The array must hold at least getColumnCount entries. Each column's String constructor is
        // looked up again, because nextColumn builds values of non-wrapper classes through it.
        this.classes = classes;

        for (int i = 0; i < getColumnCount(); i++) { // Retrieve cast constructors
            try {
                final Class[] parameterTypes = new Class[1];
                parameterTypes[0] = String.class;
                constructors[i] = classes[i].getConstructor(parameterTypes);
            } catch (NoSuchMethodException e) {
                Logging.getInstance().process(e);
            }
        }
    }
}

/*
 * Reads delimited text records through tokenizers from a TokenizerFactory, and converts each cell
 * with a per-column TypemapModel.Builder. The constructor skips leading lines and reads the header
 * lines. It then either reads the declared type line or probes the next line to decide whether it
 * names types. That fixes the column names, the builders and the column count. Callers alternate
 * hasMoreRow and nextRow, then read cells with hasMoreColumn and nextColumn. Records read early
 * are buffered in nextTokenizer or firstRowTokenizer and replayed by nextRow before any fresh
 * read. The first conversion failure is reported, and it is rethrown when Logging asks for that.
 */
package com.daltevex.data.reader;

import com.daltevex.data.header.MultilineHeaderModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.InvalidValueException;
import com.daltevex.data.typemap.TypemapModel;
import com.daltevex.util.logging.Logging;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public class PerfectDataReader implements DataReader {
    private Object[] columnNames;
    private Class[] classes;
    /**
     * One converter per column. A builder supplied by the caller takes precedence over the one
     * resolved from the type line or the default type name.
     */
    private TypemapModel.Builder[] builders;
    private final int rowCount = -1;
    private int columnCount;
    private int row;
    private int column;
    private final LineNumberReader lineReader;
    /**
     * Holds the current row's tokenizer, while tokenIterator is the cursor over its cells.
     */
    private Tokenizer tokenizer;
    private Iterator<String> tokenIterator;
    /**
     * Holds a record read ahead by hasMoreRow, or the first data line when there is no header
     * line.
     */
    private Tokenizer nextTokenizer;
    /**
     * Holds a data line that was consumed while probing for a type line, kept so that nextRow
     * still serves it.
     */
    private Tokenizer firstRowTokenizer;
    private final TokenizerFactory tokenizerFactory;
    private String token;

    private final int skipLines;
    private final int lastLine;
    private final String endToken;

    private boolean hasClassHeader;

    private FileLoader fileLoader;

    /**
     * Once set, later conversion failures are neither logged nor thrown, and their cells read as
     * null.
     */
    private boolean errorReported = false;

    /**
     * Placeholder tokens that yield a null cell; this set also covers "#N/A".
     */
    private HashSet<String> nullValues = new HashSet<String>(Arrays.asList("", "n.a.", "N/A", "x", "NaN", "---", "Infinity", "-Infinity", "NULL", "#VALUE!", "#N/A"));

    public PerfectDataReader(final Reader reader, final TokenizerFactory tokenizerFactory) {
        // Defaults: header and type lines both expected, "String" as the fallback type, no skipped
        // lines and no line bound.
        this(reader, tokenizerFactory, true, true, "String", 0, Integer.MAX_VALUE);
    }

    public PerfectDataReader(final Reader reader, final TokenizerFactory tokenizerFactory, final boolean hasHeader, final boolean hasClassHeader) {
        this(reader, tokenizerFactory, hasHeader, hasClassHeader, "String", 0, Integer.MAX_VALUE);
    }

    public PerfectDataReader(final Reader reader, final TokenizerFactory tokenizerFactory, final boolean hasHeader, final boolean hasClassHeader, final String defaultTypeName) {
        this(reader, tokenizerFactory, hasHeader, hasClassHeader, defaultTypeName, 0, Integer.MAX_VALUE);
    }

    public PerfectDataReader(final Reader reader, final TokenizerFactory tokenizerFactory, final boolean hasHeader, final boolean hasClassHeader, final String defaultTypeName, final int firstLine, final int lastLine) {
        // Passes no end token, one header line, a fresh DefaultTypemapModel and no preset
        // builders.
        this(reader, tokenizerFactory, hasHeader, hasClassHeader, defaultTypeName, firstLine, lastLine, null, 1, new DefaultTypemapModel());
    }

    public PerfectDataReader(final Reader reader, final TokenizerFactory tokenizerFactory, final boolean hasHeader, boolean hasClassHeader, final String defaultTypeName, final int firstLine, final int lastLine, final String endToken, final int headerLineCount, final TypemapModel typemap, final TypemapModel.Builder... builders) {
        this.tokenizerFactory = tokenizerFactory;

        this.skipLines = firstLine;
        this.lastLine = lastLine;
        this.endToken = endToken;

        lineReader = new LineNumberReader(reader);
        // The skip loop consumes exactly firstLine lines, since LineNumberReader counts from 0; it
        // stops early at end of input.
        try {
            // Skip lines until first line
            while (getLineNumber() < firstLine && lineReader.readLine() != null) {
            }

            final Tokenizer[] headerTokens = new Tokenizer[headerLineCount];
            Tokenizer typesTokens = null;
            Tokenizer firstHeaderTokens = null;

            if (hasHeader) {
                for (int i = 0; i < headerLineCount; i++) {
                    // The first header line is also kept on its own, because its last non-null
                    // cell later fixes the column count.
                    if (firstHeaderTokens == null) {
                        // Each createTokenizer call reads from the shared reader, so header, type
                        // and data records are consumed strictly in order.
                        firstHeaderTokens = tokenizerFactory.createTokenizer(lineReader);
                        headerTokens[i] = firstHeaderTokens;
                    } else {
                        headerTokens[i] = tokenizerFactory.createTokenizer(lineReader);
                    }
                }
            }
            // With no declared type line, the next line counts as one only if every non-null token
            // names a builder in the typemap. For example, "String\tInteger" with both names found
            // qualifies, while "Alice\t42" fails as soon as "Alice" finds no builder.
            if (!hasClassHeader) {
                Tokenizer tokens = tokenizerFactory.createTokenizer(lineReader);
                boolean isTypeRow = true;
                for(String token: tokens) {
                    if(token == null) {
                        continue;
                    }

                    final TypemapModel.Builder builder = typemap.findBuilder(token);
                    if (builder == null) {
                        isTypeRow = false;
                        break;
                    }
                }

                // Even if every token is a type name, a width that differs from the first header
                // line makes it data. Three header cells followed by a two-token line send that
                // line to firstRowTokenizer.
                if (hasHeader && headerTokens[0].size() != tokens.size()) {
                    firstRowTokenizer = tokens;
                } else if (!isTypeRow) {
                    firstRowTokenizer = tokens;
                } else {
                    // The local flag is switched on here and copied to the field below, so
                    // isHasClassHeader reports a detected type line as well as a declared one.
                    hasClassHeader = true;
                    typesTokens = tokens;
                }
            } else {
                typesTokens = tokenizerFactory.createTokenizer(lineReader);
            }
            Iterator<String> typeTokenIterator = null;
            if(typesTokens != null) {
                typeTokenIterator = typesTokens.iterator();
            }

            this.hasClassHeader = hasClassHeader;

            nextTokenizer = null;

            if (hasHeader && hasClassHeader) { // Column count from header and type lines
                for (int i = 0; i < headerLineCount; i++) {
                    columnCount = Math.min(headerTokens[i].size(), typesTokens.size());
                }
            } else if (hasHeader) {
                // Starting at Integer.MAX_VALUE lets the first Math.min take the first header
                // line's width.
                columnCount = Integer.MAX_VALUE;
                for (int i = 0; i < headerLineCount; i++) {
                    columnCount = Math.min(headerTokens[i].size(), columnCount);
                }
            } else if (hasClassHeader) {
                columnCount = typesTokens.size();
            } else {
                // With no header at all the probed first data line sets the width and is replayed
                // by nextRow.
                nextTokenizer = firstRowTokenizer;
                firstRowTokenizer = null;
                columnCount = nextTokenizer.size();
            }

            // Whenever a header exists, this replaces every count above with the last non-null
            // cell's index plus one. Tokens "a", "b", null give max 1, so the count is 2.
            if (firstHeaderTokens != null) {
                int columns = -1;
                int max = -1;
                for(String s: firstHeaderTokens) {
                    columns++;
                    if (s != null) {
                        max = columns;
                    }
                }
                columnCount = max + 1;
            }

            columnNames = new Object[getColumnCount()];
            classes = new Class[getColumnCount()];
            this.builders = new TypemapModel.Builder[getColumnCount()];
            // Builders supplied by the caller are copied by position; any slot left null is filled
            // from the type line below.
            if (builders != null) {
                for (int i = 0; i < builders.length; i++) {
                    this.builders[i] = builders[i];
                }
            }
            final Iterator<String>[] headerTokenIterators = new Iterator[headerTokens.length];
            // Iterators are created only when hasHeader is set; otherwise the slots stay null and
            // are never read.
            for (int i = 0; hasHeader && i < headerTokens.length; i++) {
                headerTokenIterators[i] = headerTokens[i].iterator();
            }
            for (int i = 0; i < getColumnCount(); i++) { // Read header
                if (hasHeader) {
                    if (headerLineCount == 1) {
                        columnNames[i] = headerTokenIterators[0].next();
                    } else {
                        final String[] s = new String[headerLineCount];
                        for (int j = 0; j < headerLineCount; j++) {
                            // A shorter header line contributes null at the positions it lacks.
                            s[j] = headerTokenIterators[j].hasNext() ? headerTokenIterators[j].next() : null;
                        }
                        columnNames[i] = new MultilineHeaderModel(s);
                    }

                } else {
                    columnNames[i] = "Column " + i;
                }

                final String typeName;
                if (hasClassHeader) {
                    // A type line shorter than the column count yields null, which resolves to the
                    // "String" builder.
                    typeName = typeTokenIterator.hasNext() ? typeTokenIterator.next() : null;
                } else {
                    typeName = defaultTypeName;
                }
                try {
                    TypemapModel.Builder builder;
                    if (typeName == null) {
                        builder = typemap.getBuilder("String");
                    } else {
                        builder = typemap.getBuilder(typeName);
                    }

                    if (this.builders[i] == null) {
                        this.builders[i] = builder;
                    }

                    // The class is taken from the builder actually used, so a builder supplied by
                    // the caller sets the column's type. If the lookup throws, the error is logged
                    // and classes[i] stays null.
                    classes[i] = this.builders[i].getType();
                } catch (Exception e) {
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

        row = -1;
        column = -1;
    }

    public boolean isHasClassHeader() {
        return hasClassHeader;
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
        return -1;
    }

    /**
     * Lines read ahead, during setup or by hasMoreRow, are replayed first, then fresh lines are
     * tokenized.
     */
    public void nextRow() {
        try {
            if (nextTokenizer != null) {
                tokenizer = nextTokenizer;
                tokenIterator = tokenizer.iterator();
                nextTokenizer = null;
            } else if (firstRowTokenizer != null) {
                tokenizer = firstRowTokenizer;
                tokenIterator = tokenizer.iterator();
                firstRowTokenizer = null;
            } else {
                // With nothing buffered, a record is read directly, so nextRow also works without
                // a preceding hasMoreRow.
                tokenizer = tokenizerFactory.createTokenizer(lineReader);
                tokenIterator = tokenizer.iterator();
            }
            row++;
            column = -1;
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    public Object nextColumn() {
        // column advances before the token is read, so getColumn names the cell just returned even
        // if conversion fails.
        column++;
        token = tokenIterator.next();

        // A null token or a nullValues member yields a null cell without calling any builder.
        Object object = null;

        // Handle damned cells that do not contain any content (shame on you!)
        if (token == null || token instanceof String && nullValues.contains(token)) {
            object = null;
        } else {
            try {
                // Image builders receive the current fileLoader before every conversion, so a
                // later setFileLoader call affects the cells read after it.
                if(builders[column] instanceof DefaultTypemapModel.ImageBuilderFactory.ImageBuilder) {
                    ((DefaultTypemapModel.ImageBuilderFactory.ImageBuilder) builders[column]).setFileLoader(fileLoader);
                }

                object = builders[column].create(token);
            } catch (Exception e) {
                if(!errorReported) {
                    errorReported = true;
                    String message = "Incorrect value \"" + token + "\"";
                    if(builders != null && builders[column] != null) {
                        message +=  " for type " + builders[column].getName();
                    }
                    message +=  " at line " + lineReader.getLineNumber() + " for column " + getColumnName(column);

                    final InvalidValueException exception = new InvalidValueException(message, e);

                    // When Logging.process returns true, the failure escapes as an unchecked
                    // exception wrapping the InvalidValueException; otherwise the cell reads as
                    // null.
                    if(Logging.getInstance().process(exception)) {
                        throw new RuntimeException(exception);
                    } else {
                        return null;
                    }
                }
            }
        }

        return object;
    }

    public boolean hasMoreRow() {
        try {
            // The next record is read ahead and kept for nextRow; reading stops once the line
            // counter passes lastLine, whatever is buffered.
            if (nextTokenizer == null && firstRowTokenizer == null) {
                // The bound is checked before reading: with lastLine 10, a counter of exactly 10
                // still allows one more record to be read, and 11 stops reading.
                if (getLineNumber() > lastLine) {
                    return false;
                }
                nextTokenizer = tokenizerFactory.createTokenizer(lineReader);
            }
            // A probed first data line still waiting counts as a further row without reading
            // anything.
            return (firstRowTokenizer != null) || (nextTokenizer.size() >= 0);
        } catch (IOException e) {
            Logging.getInstance().process(e);
            return false;
        }
    }

    public boolean hasMoreColumn() {
        try {
            // Cells past the column count are not reported, so a wider row ends at the last column.
            return (tokenizer != null) && column + 1 < columnCount && tokenIterator.hasNext();
        } catch (StringIndexOutOfBoundsException e) {
            // A string index failure while tokenizing is logged with the row and column, and the
            // row is treated as having no more cells.
            Logging.getInstance().process(new Exception("Row:" + row + ", column:" + column, e));
            return false;
        }
    }

    public void close() {
        try {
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
        // Counts every line consumed through the shared reader, including skipped, header, probe
        // and look-ahead lines.
        return lineReader.getLineNumber();
    }

    public void setFileLoader(FileLoader fileLoader) {
        // The loader is handed to image builders by nextColumn just before they convert a cell.
        this.fileLoader = fileLoader;
    }
}

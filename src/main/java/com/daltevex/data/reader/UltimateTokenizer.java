/*
 * Splits one record from a line reader into string columns, using character matchers for the quote
 * and the delimiters instead of regular expressions. The constructor reads exactly one record
 * eagerly. Callers then iterate its columns, and size() reports -1 when no record was found. A
 * quoted value may span several lines and is rejoined with line breaks.
 */
package com.daltevex.data.reader;

import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <code>UltimateTokenizer</code> can use configurable matchers to identify
 * quote and delimiter characters rather than utilizing regular expressions.
 */
public class UltimateTokenizer implements com.daltevex.data.reader.Tokenizer {

    /** 
     * Delimiters must be of type {@link CharMatcher} for this kind of <code>Tokenizer</code>. 
     */
    public UltimateTokenizer(final LineNumberReader reader, final CharMatcher quote, final String endMarker, final CharMatcher... delimiters) throws IOException {
        this.quote = quote;
        this.endMarker = endMarker;
        this.delimiters = delimiters;
        // With a single candidate delimiter it is fixed now. Otherwise the first candidate met
        // outside quotes while reading becomes the delimiter for the rest of the record.
        if (delimiters.length == 1) {
            delimiterMatcher = delimiters[0];
        }
        // Both are fixed here, so pending spaces are always kept in values and no line is skipped
        // by the matcher.
        ignoreSpaces = false;
        skipMatcher = null;
        columns = new ArrayList<String>();
        // hasRecord is false when the reader hit end of input or the end marker before any
        // non-empty line.
        hasRecord = readRecord(reader, columns);
    }

    /*
     * Reads the next record from the reader, possibly spanning several lines
     * when a quoted value contains line breaks, and fills the given columns.
     */
    private boolean readRecord(final LineNumberReader reader, final List<String> columns) throws IOException {
        if (columns == null) {
            throw new NullPointerException("columns should not be null");
        }
        columns.clear();
        buffer.setLength(0);
        
        String line;
        // Empty lines are skipped. The appended '\n' acts as a sentinel that ends the record and
        // keeps every lookahead inside the string.
        while (true) {
            final String str = reader.readLine();
            if (str == null) {
                return false;
            } else if (str.equals(endMarker)) {
                return false;
            } else if (str.length() != 0 && (skipMatcher == null || !skipMatcher.matches(str))) {
                line = str + '\n';
                break;
            }
        }
        
        TokenizerState state = TokenizerState.NORMAL;
        int startQuoteMode = -1;
        
        // Spaces are counted rather than appended so they can be dropped when ignoreSpaces is set.
        // For example, " a b ," would give "a b" then, and " a b " as configured here.
        int space = 0;
        int cursor = 0;
        do {
            final char current = line.charAt(cursor);

            if (TokenizerState.NORMAL.equals(state)) {
                // test if it's a delimiter
                if (delimiterMatcher == null) {
                    for (final CharMatcher m : delimiters) {
                        if (m.isMatch(current)) {
                            delimiterMatcher = m;
                            break;
                        }
                    }
                }

                if (delimiterMatcher != null && delimiterMatcher.isMatch(current)) {
                    if (!ignoreSpaces) {
                        appendSpaces(buffer, space);
                    }
                    // An empty field becomes null, so "a,,b" yields "a", null, "b".
                    columns.add(buffer.length() > 0 ? buffer.toString() : null);
                    space = 0;
                    buffer.setLength(0);
                } else if (current == ' ') {
                    space++;
                } else if (current == '\n') {
                    if (!ignoreSpaces) {
                        appendSpaces(buffer, space);
                    }
                    columns.add(buffer.length() > 0 ? buffer.toString() : null);
                    return true;
                } else if (quote.isMatch(current)) {
                    // The opening quote itself is not stored. The start line is kept only for the
                    // end-of-input error message.
                    state = TokenizerState.QUOTE_MODE;
                    startQuoteMode = reader.getLineNumber();
                    if (!ignoreSpaces || buffer.length() > 0) {
                        appendSpaces(buffer, space);
                    }
                    space = 0;
                } else {
                    if (!ignoreSpaces || buffer.length() > 0) {
                        appendSpaces(buffer, space);
                    }
                    space = 0;
                    buffer.append(current);
                }
            } else {
                // test if its a multi-line quoted value
                if (current == '\n') {
                    buffer.append('\n');
                    // read the next line
                    cursor = -1;
                    final String str = reader.readLine();
                    if (str == null) {
                        throw new IllegalStateException(String.format(
                                "unexpected end of file while reading quoted column beginning on line %d and ending on line %d",
                                startQuoteMode, reader.getLineNumber()));
                    }
                    line = str + '\n';
                } else if (quote.isMatch(current)) {
                    // Two quotes in a row inside a quoted value stand for one literal quote. The
                    // lookahead cannot overrun because every line ends in the '\n' sentinel.
                    if (quote.isMatch(line.charAt(cursor + 1))) {
                        buffer.append(current);
                        cursor++;
                    } else {
                        // After the closing quote, further characters keep appending to the same
                        // column until a delimiter or line end.
                        state = TokenizerState.NORMAL;
                        startQuoteMode = -1;
                    }
                } else {
                    buffer.append(current);
                }
            }
            cursor++;
        } while (true);
    }

    private static void appendSpaces(final StringBuilder sb, final int spaces) {
        for (int i = 0; i < spaces; i++) {
            sb.append(' ');
        }
    }

    @Override
    public Iterator<String> iterator() {
        return columns.iterator();
    }

    @Override
    public int size() {
        return hasRecord ? columns.size() : -1;
    }

    /**
     * Returns the delimiter once it is known, otherwise all candidates.
     */
    public CharMatcher[] getDelimeterMatchers() {
        return delimiterMatcher != null ? new CharMatcher[]{delimiterMatcher} : delimiters;
    }

    private final StringBuilder buffer = new StringBuilder();

    private CharMatcher delimiterMatcher; // sometimes we don't know it from the get go, so we will determine it from the text
    private final CharMatcher[] delimiters;
    private final CharMatcher quote;
    private final boolean ignoreSpaces;
    private final StringMatcher skipMatcher;

    private final String endMarker;

    private final List<String> columns;
    private final boolean hasRecord;

    private enum TokenizerState {
        NORMAL, QUOTE_MODE
    }
}

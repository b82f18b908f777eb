/*
 * Walks the line with a single cursor, position, which each nextToken call moves past the next
 * delimiter; -1 means no token is left.
 */
package com.daltevex.util.tokenizer;

/**
 * Splits a line at every delimiter, keeping empty tokens: "a\t\tb" gives "a", "", "b". A null
 * line has no tokens.
 */
public class CharTokenizerModel implements TokenizerModel {
    private final String line;
    private final char delimiter;
    private int position;

    public CharTokenizerModel(String line, char delimiter) {
        this.line = line;
        this.delimiter = delimiter;
        position = line == null ? -1 : 0;
    }

    public int countTokens() {
        if (position < 0) {
            return 0;
        }
        int count = 1;
        // Counts only what remains from position, not the whole line: one token, plus one for each
        // delimiter after position.
        for (int i = line.indexOf(delimiter, position); i >= 0; i = line.indexOf(delimiter, i + 1)) {
            count++;
        }
        return count;
    }

    /**
     * Call only while hasMoreTokens is true. For "a\t" it gives "a", then "" once position reaches
     * the end, and then position becomes -1.
     */
    public String nextToken() {
        final int end = line.indexOf(delimiter, position);
        final String token = line.substring(position, end < 0 ? line.length() : end);
        position = end < 0 ? -1 : end + 1;
        return token;
    }

    public boolean hasMoreTokens() {
        return position >= 0;
    }
}

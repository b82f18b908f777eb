package com.daltevex.data.reader;

/**
 * Matches any character in a fixed set; an empty set matches nothing.
 */
public class MultiCharMatcher extends CharMatcher {
    private final char[] characters;

    /**
     * Creates a new instance.
     *
     * @param s string that contains all accepted characters
     */
    public MultiCharMatcher(final String s) {
        this.characters = s.toCharArray();
    }

    /**
     * Creates a new instance.
     *
     * @param characters characters
     */
    public MultiCharMatcher(final char[] characters) {
        this.characters = characters;
    }

    @Override
    public boolean isMatch(char c) {
        // Linear scan, so cost grows with the number of accepted characters.
        for (final char character : characters) {
            if (character == c) {
                return true;
            }
        }

        return false;
    }
}

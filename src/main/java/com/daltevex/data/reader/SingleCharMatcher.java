package com.daltevex.data.reader;

/**
 * Matches exactly one character.
 */
public class SingleCharMatcher extends CharMatcher {
    private final char c;

    /**
     * Creates a new instance.
     *
     * @param c          character to match
     */
    public SingleCharMatcher(final char c) {
        this.c = c;
    }

    @Override
    public boolean isMatch(char c) {
        return this.c == c;
    }
}

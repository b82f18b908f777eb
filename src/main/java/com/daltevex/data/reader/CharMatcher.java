package com.daltevex.data.reader;

/**
 * Tells whether a character is a delimiter or quote.
 */
public abstract class CharMatcher {

    public abstract boolean isMatch(char c);

    /**
     * Each call returns a new matcher.
     */
    public static CharMatcher getDoubleQuoteMatcher() {
        return new SingleCharMatcher('"');
    }

    public static CharMatcher getTabMatcher() {
        return new SingleCharMatcher('\t');
    }
}

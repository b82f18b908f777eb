/*
 * Creates a tokenizer for each record read from a LineNumberReader, sharing one quote matcher,
 * escape string and set of delimiter matchers. Preset instances cover tab-separated input and
 * input separated by commas or semicolons.
 */
package com.daltevex.data.reader;

import java.io.IOException;
import java.io.LineNumberReader;

public class TokenizerFactory {
    private CharMatcher[] delimiterMatchers;
    private final CharMatcher quoteMatcher;
    private final String escape;

    /**
     * Shared array that accepts either a comma or a semicolon as the delimiter.
     */
    public static final CharMatcher[] commaMatchers = new CharMatcher[]{new SingleCharMatcher(','), new SingleCharMatcher(';') };

    /**
     * Creates a new instance.
     *
     * @param quoteMatcher     quote character matcher
     * @param escape              escape character
     * @param delimiterMatcher delimiter character matcher
     */
    public TokenizerFactory(final CharMatcher quoteMatcher, final String escape, final CharMatcher... delimiterMatcher) {
        this.delimiterMatchers = delimiterMatcher;
        this.escape = escape;
        this.quoteMatcher = quoteMatcher;
    }

    public static TokenizerFactory getTabDelimitedInstance() {
        return new TokenizerFactory(CharMatcher.getDoubleQuoteMatcher(), null, CharMatcher.getTabMatcher());
    }

    public static TokenizerFactory getCommaDelimitedInstance() {
        return new TokenizerFactory(CharMatcher.getDoubleQuoteMatcher(), null, commaMatchers);
    }

    public Tokenizer createTokenizer(LineNumberReader reader) throws IOException {
        final UltimateTokenizer tokenizer = new UltimateTokenizer(reader, quoteMatcher, escape, delimiterMatchers);
        // The matchers reported by each new tokenizer replace the factory's set, so the next
        // createTokenizer call passes them on to the next record.
        delimiterMatchers = tokenizer.getDelimeterMatchers();

        return tokenizer;
    }
}

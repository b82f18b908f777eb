package com.daltevex.data.reader;

/**
 * Predicate over whole tokens, for subclasses in this package.
 */
public abstract class StringMatcher {
    /**
     * Checks if the token matches a certain criteria.
     *
     * @param token token
     * @return true if the token matches
     */
    abstract boolean matches(String token);
}

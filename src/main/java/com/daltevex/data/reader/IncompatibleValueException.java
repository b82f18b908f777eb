/*
 * Checked exception carrying a message together with its underlying cause.
 */
package com.daltevex.data.reader;

public class IncompatibleValueException extends Exception {
    public IncompatibleValueException(final String message, final Throwable cause) {
        super(message, cause);
    }
}

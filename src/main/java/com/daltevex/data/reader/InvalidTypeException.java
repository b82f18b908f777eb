/*
 * Checked exception pairing a descriptive message with its causing throwable.
 */
package com.daltevex.data.reader;

public class InvalidTypeException extends Exception {
    public InvalidTypeException(final String message, final Throwable cause) {
        super(message, cause);
    }
}

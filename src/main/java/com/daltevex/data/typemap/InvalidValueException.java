package com.daltevex.data.typemap;

/**
 * Thrown when the text of a cell is no value of its type.
 */
public class InvalidValueException extends Exception {

    /**
     * The cause keeps the underlying parse error and may be null.
     */
    public InvalidValueException(String message, Throwable cause) {
        super(message, cause);
    }
}

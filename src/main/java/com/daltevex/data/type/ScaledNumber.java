package com.daltevex.data.type;

/**
 * A value together with the minimum and the maximum of its column.
 */
public abstract class ScaledNumber<T> {

    protected T value;
    protected T min;
    protected T max;

    /**
     * All three fields start out null and are only set by subclasses.
     */
    public ScaledNumber() {
    }

    public T getValue() {
        return value;
    }
}

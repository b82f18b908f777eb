package com.daltevex.data.type;

import java.io.Serializable;

/**
 * A value together with the high and the low it belongs to, any of which may be null.
 */
public abstract class HighLowNumber<T> implements Serializable {

    protected T value;
    protected T high;
    protected T low;

    public HighLowNumber() {
    }

    /**
     * Any of the three may be null. Serialization succeeds only if the values of T are
     * serializable.
     */
    public HighLowNumber(T value, T high, T low) {
        this.value = value;
        this.high = high;
        this.low = low;
    }

    public T getValue() {
        return value;
    }
}

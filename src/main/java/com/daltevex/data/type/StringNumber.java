package com.daltevex.data.type;

/**
 * A column of type <code>StringNumber</code> stores for each record a numeric value and a <code>{@link String}</code> value with the actual number.
 * Additionally, a string value that is easy to read is provided through the <code>{@link #toString()}</code> method. This allows for representation of values that can not be represented as numbers, such as labels.
 *
 * @see String
 */
public class StringNumber<T extends Number> extends Number implements Comparable {
    private static final long serialVersionUID = -6667383645641637133L;

    protected T value;
    protected String string;

    public StringNumber() {
    }

    public StringNumber(T value, String string) {
        this.value = value;
        this.string = string;
    }

    /**
     * Unlike floatValue and doubleValue, this and longValue use value directly, so a null value
     * throws NullPointerException.
     */
    public int intValue() {
        return value.intValue();
    }

    public long longValue() {
        return value.longValue();
    }

    public float floatValue() {
        if (value != null) return value.floatValue();
        return Float.NaN;
    }

    /**
     * A null value, such as one parsed from a label, is reported as NaN.
     */
    public double doubleValue() {
        if (value != null) return value.doubleValue();
        return Double.NaN;
    }

    public T getValue() {
        return value;
    }

    public String getString() {
        return string;
    }

    /**
     * Compares through doubleValue, so null values (NaN) sort after every number and equal each
     * other. The argument must be a Number.
     */
    public int compareTo(Object otherObject) {
        final Number otherNumber = (Number) otherObject;
        return Double.compare(doubleValue(), otherNumber.doubleValue());
    }

    /**
     * Returns the original text, which may be a label such as "n.a." rather than a number.
     */
    public String toString() {
        return string;
    }

}

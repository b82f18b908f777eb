package com.daltevex.data.array;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.StringTokenizer;

/**
 * This is a simple implementation of an array model.
 */
public class SimpleArrayModel implements ArrayModel, Externalizable{
    static final long serialVersionUID = 3240936955671106933L;

    /**
     * Values and availability flags are parallel arrays of equal length; a value slot is only
     * meaningful where its flag is true.
     */
    private Object[] values;
    private boolean[] available;

    /**
     * Leaves both arrays null; only usable after readExternal has filled them.
     */
    public SimpleArrayModel() {
    }

    /**
     * Creates a new array model from a string that contains comma separated
     * values.
     *
     * @param s The string of comma separated values
     */
    public SimpleArrayModel(String s) {
        // StringTokenizer drops empty tokens, so "a,,b" yields two values and a leading or
        // trailing comma adds nothing; each token is trimmed and marked available.
        final StringTokenizer tokenizer = new StringTokenizer(s, ",");
        final int countTokens = tokenizer.countTokens();
        values = new Object[countTokens];
        available = new boolean[countTokens];

        for (int i = 0; i < countTokens; i++) {
            values[i] = tokenizer.nextToken().trim();
            available[i] = true;
        }
    }

    public Object getObject(int index) {
        return values[index];
    }

    public boolean isAvailable(int index) {
        return available[index];
    }

    public int getObjectCount() {
        return values.length;
    }

    /**
     * Calls toString on every slot, so an unavailable slot holding null would throw here.
     */
    public String toString() {
        String s = "";

        for (int i = 0; i < getObjectCount(); i++) {
            s += getObject(i).toString();
            if (i + 1 < getObjectCount()) {
                s += ",";
            }
        }

        return s;
    }

    /**
     * Writes the vector to an object output stream.
     *
     * @param out The object output stream
     * @throws java.io.IOException The exception will be thrown if input or output fails
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // Format marker read back by readExternal; only streams starting with this value are
        // decoded.
        out.writeInt(10000);

        // Values
        out.writeInt(values.length);
        // All availability flags are written before any value so the reader can size and flag the
        // arrays first.
        for (int i = 0; i < getObjectCount(); i++) {
            out.writeBoolean(isAvailable(i));
        }

        // Only available values are written, so the stream holds as many objects as there are true
        // flags.
        for (int i = 0; i < getObjectCount(); i++) {
            if (isAvailable(i)) {
                out.writeObject(getObject(i));
            }
        }
    }

    /**
     * Reads the vector from an object input stream.
     *
     * @param in The object input stream
     * @throws java.io.IOException            The exception will be thrown if input or output fails
     * @throws java.lang.ClassNotFoundException The exception will be thrown if de-serialization fails
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        final int version = in.readInt();
        // An unknown format marker leaves the model unchanged and the rest of the stream unread.
        if (version == 10000) {
            // Values
            final int length = in.readInt();
            available = new boolean[length];
            values = new Object[length];
            for (int i = 0; i < length; i++) {
                available[i] = in.readBoolean();
            }

            // Slots whose flag is false keep a null value.
            for (int i = 0; i < length; i++) {
                if (isAvailable(i)) {
                    values[i] = in.readObject();
                }
            }
        }
    }
}

package com.daltevex.data.type;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A column of type <code>StringDouble</code> stores for each record a value of type <code>double</code> and a <code>{@link String}</code> value with the actual number.
 * Additionally, a string value that is easy to read is provided through the <code>{@link #toString()}</code> method. This allows for representation of values that can not be represented as <code>double</code>, such as labels.
 *
 * @see String
 * @see Externalizable
 */
public class StringDouble extends StringNumber<Double> implements Externalizable {
    private static final long serialVersionUID = -48138843185411340L;

    public StringDouble() {
    }

    /**
     * Keeps the text as given. The value is null for "n.a." or any unparsable text, so labels
     * survive as strings. A null argument throws NullPointerException.
     */
    public StringDouble(String string) {
        this.string = string;
        if (!string.equals("n.a.")) {
            try {
                value = Double.parseDouble(string);
            } catch (NumberFormatException e) {
                value = null;
            }
        } else {
            value = null;
        }
    }

    public StringDouble(Double value, String string) {
        super(value, string);
    }

    /**
     * Unparsable text returns null here instead of throwing.
     */
    public static StringDouble parseValue(String string) throws NumberFormatException {
        final StringDouble value = new StringDouble(string);
        if (value.getValue() != null) return value;
        return null;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Writes the version, then the value object, then the text, in the order readExternal
        // reads them. writeUTF throws on a null text.
        out.writeInt(10000); // version
        out.writeObject(value);
        out.writeUTF(string);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Read only to advance past it. Its value does not change how the rest is read.
        int version = in.readInt();
        value = (Double) in.readObject();
        string = in.readUTF();
    }
}

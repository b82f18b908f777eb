package com.daltevex.data.type;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A column of type <code>StringInteger</code> stores for each record a value of type <code>int</code> and a <code>{@link String}</code> value with the actual number.
 * Additionally, a string value that is easy to read is provided through the <code>{@link #toString()}</code> method. This allows for representation of values that can not be represented as <code>int</code>, such as labels.
 *
 * @see String
 * @see Externalizable
 */
public class StringInteger extends StringNumber<Integer> implements Externalizable {
    private static final long serialVersionUID = -48138843185411340L;

    public StringInteger() {
    }

    /**
     * Keeps the text as given. The value is null for "n.a." or text that is not a whole int, such
     * as "12.5". A null argument throws NullPointerException.
     */
    public StringInteger(String string) {
        this.string = string;
        if (!string.equals("n.a.")) {
            try {
                value = Integer.parseInt(string);
            } catch (NumberFormatException e) {
                value = null;
            }
        } else {
            value = null;
        }
    }

    public StringInteger(Integer value, String string) {
        super(value, string);
    }

    /**
     * Unparsable text returns null here instead of throwing.
     */
    public static StringInteger parseValue(String string) throws NumberFormatException {
        final StringInteger value = new StringInteger(string);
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
        value = (Integer) in.readObject();
        string = in.readUTF();
    }
}

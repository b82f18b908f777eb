package com.daltevex.data.type;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A column of type <code>ScaledDouble</code> stores for each record a value of type <code>double</code>, the minimum value for the column, and the maximum value for the column.
 *
 * @see Externalizable
 */
public class ScaledDouble extends ScaledNumber<Double> implements Externalizable {
	private static final long serialVersionUID = -48138843185411340L;

	public ScaledDouble() {
	}

	public ScaledDouble(Double value, Double min, Double max) {
		this.value = value;
		this.min = min;
		this.max = max;
	}

	public static ScaledDouble parseValue(String string) throws NumberFormatException {
		// Double.parseDouble throws on text that is not a number, so the value is never null and
		// this never returns null.
		final ScaledDouble value = new ScaledDouble(Double.parseDouble(string), null, null);
		if (value.getValue() != null) return value;
		return null;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// After the version come value, min and max, in the order readExternal reads them.
		out.writeInt(10000); // version
		out.writeObject(value);
		out.writeObject(min);
		out.writeObject(max);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		int version = in.readInt();
		value = (Double) in.readObject();
		min = (Double) in.readObject();
		max = (Double) in.readObject();
	}
}

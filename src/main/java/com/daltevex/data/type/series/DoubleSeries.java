/*
 * Keeps a growing list of doubles, stored by the superclass, and updates the smallest and largest
 * value on every add. Values come from a semicolon-separated string, from addValue, or from
 * readExternal. writeExternal writes a leading int, the count, then each double. readExternal
 * reads them back through addValue, so the bounds are rebuilt.
 */
package com.daltevex.data.type.series;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.commons.lang.text.StrMatcher;
import org.apache.commons.lang.text.StrTokenizer;

/**
 * Specialized series containing double values.
 */
public class DoubleSeries extends SimpleSeries<Double> implements NumericalSeries<Double>, Externalizable {

    private static final long serialVersionUID = 451381591833689419L;

    private Double minValue;

    private Double maxValue;

    /**
     * Externalizable deserialization needs this public no-argument constructor before readExternal
     * fills the series.
     */
    public DoubleSeries() {
        super(Double.class);
    }

    public DoubleSeries(String values) {
        super(Double.class);
        // Splits on ';', the separator SimpleSeries.toString writes, so "1.5;2" adds 1.5 then 2,
        // and a non-numeric token throws NumberFormatException.
        StrTokenizer tokenizer = new StrTokenizer(values, StrMatcher.charMatcher(';'));
        while (tokenizer.hasNext()) {
            addValue(Double.parseDouble(tokenizer.nextToken()));
        }
    }

    public void addValue(Double value) {
        super.addValue(value);

        if (minValue == null || value < minValue) {
            minValue = value;
        }
        if (maxValue == null || value > maxValue) {
            maxValue = value;
        }
    }

    public Double getMinValue() {
        return minValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public void writeExternal(ObjectOutput output) throws IOException {
        // Version
        output.writeInt(10000);
        output.writeInt(getItemCount());
        for (int i = 0; i < getItemCount(); i++) {
            output.writeDouble(getValue(i));
        }
    }

    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        // Version
        input.readInt();
        // The leading int has just been read and discarded, so this is the count written by
        // writeExternal.
        int size = input.readInt();
        for (int i = 0; i < size; i++) {
            addValue(input.readDouble());
        }
    }
}

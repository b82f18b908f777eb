package com.daltevex.type.convert;

/**
 * Converts the values of a column, read through an {@link Input}, to another type, written
 * through an {@link Output}.
 */
public interface TypeConverter {

    /**
     * Converts the column if it can; returns true if the type or the values were changed.
     */
    boolean convert(Input input, Output output);

    /**
     * The column to convert.
     */
    interface Input {
        Class getType();

        Object get(int rowIndex);

        /**
         * get takes row indexes from 0 to size() - 1.
         */
        int size();
    }

    /**
     * Receives the new column type and values.
     */
    interface Output {
        void setType(Class type);

        /**
         * Row indexes are those of the Input.
         */
        void set(int rowIndex, Object value);
    }
}

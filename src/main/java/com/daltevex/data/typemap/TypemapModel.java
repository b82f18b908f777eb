package com.daltevex.data.typemap;

/**
 * Maps type names to classes and to builders that turn the text of a cell into a value. Names are
 * case-insensitive and may carry options in brackets, such as "Date[yyyy-MM-dd]".
 */
public interface TypemapModel {

    /**
     * Returns the builder for the type name, or null when there is none.
     */
    Builder findBuilder(String typeName);

    Builder getBuilder(String typeName) throws Exception;

    Class getClass(String typeName) throws Exception;

    String getType(Class type);

    /**
     * Turns the text of a cell into a value of one type.
     */
    interface Builder<T> {

        /**
         * Throws InvalidValueException when the text is no value of the type.
         */
        T create(String value) throws InvalidValueException;

        String getName();

        Class getType();
    }

    /**
     * Makes builders of one type for the options given with the type name.
     */
    interface BuilderFactory<T> {

        /**
         * options is the text in brackets after the type name, e.g. "yyyy-MM-dd" for
         * "Date[yyyy-MM-dd]".
         */
        Builder<T> create(String options);

        String getName();

        Class getType();
    }
}

package com.daltevex.data.type.series;

/**
 * An indexed list of values of one type.
 */
public interface Series<T> {

    /**
     * The class of the values, which may be a subclass of T.
     */
    Class<? extends T> getType();

    T getValue(int index);

    int getItemCount();
}

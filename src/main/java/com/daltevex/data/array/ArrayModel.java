package com.daltevex.data.array;

/**
 * A list of values, each of which may be unavailable.
 */
public interface ArrayModel {

    Object getObject(int index);

    /**
     * getObject(index) is meaningful only when this is true.
     */
    boolean isAvailable(int index);

    int getObjectCount();
}

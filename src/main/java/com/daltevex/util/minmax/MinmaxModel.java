package com.daltevex.util.minmax;

/**
 * An axis range from getMinimum() to getMaximum().
 */
public interface MinmaxModel {

    /**
     * This interface does not enforce that the minimum is below the maximum.
     */
    double getMinimum();

    double getMaximum();
}

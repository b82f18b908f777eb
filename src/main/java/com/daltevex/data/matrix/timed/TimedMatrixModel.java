package com.daltevex.data.matrix.timed;

import com.daltevex.data.matrix.MatrixModel;

import java.util.Date;

/**
 * A matrix whose rows are points in time; getTime(row) is getTimestamp(row) in Unix milliseconds.
 */
public interface TimedMatrixModel extends MatrixModel {

    /**
     * Returns the name of the time axis.
     */
    Object getDatesName();

    /**
     * The same instant as getTimestamp(row), given as Unix milliseconds.
     */
    long getTime(int row);

    Date getTimestamp(int row);
}

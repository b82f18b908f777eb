package com.daltevex.data.matrix.vector.timed;

import com.daltevex.data.matrix.vector.VectorModel;

import java.util.Date;

/**
 * A vector whose entries are points in time, e.g. one column of a timed matrix.
 */
public interface TimedVectorModel extends VectorModel {

    /**
     * getTime and getTimestamp give the same entry in two forms.
     */
    long getTime(int row);

    Date getTimestamp(int row);
}

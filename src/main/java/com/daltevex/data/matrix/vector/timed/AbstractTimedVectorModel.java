package com.daltevex.data.matrix.vector.timed;

/**
 * Base for timed vectors.
 */
public abstract class AbstractTimedVectorModel implements TimedVectorModel {
}

package com.daltevex.data;

/**
 * A data model that tells its listeners about changes.
 */
public interface MutableDataModel extends DataModel {
}

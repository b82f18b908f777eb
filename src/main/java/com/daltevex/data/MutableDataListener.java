package com.daltevex.data;

/**
 * Notified after a mutable data model changed.
 */
public interface MutableDataListener {

    void mutableDataChanged(MutableDataEvent event);

    /**
     * For a change of the whole model, where the event's row and column are -1.
     */
    void mutableDataChangedAll(MutableDataEvent event);
}

package com.daltevex.data.cleaning;

/**
 * Base for excluders that keep no state between passes.
 */
public abstract class AbstractRowExcluder implements RowExcluder {

    /**
     * There is no state to reset, so subclasses only implement exclude.
     */
    public void init() {
    }
}

package com.daltevex.data.reader;

/**
 * One parsed record: its cells in order, null for an empty cell.
 */
public interface Tokenizer extends Iterable<String> {

    /**
     * Returns the number of cells, or -1 when the input had ended.
     */
    int size();
}

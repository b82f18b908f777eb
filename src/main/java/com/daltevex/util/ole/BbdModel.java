package com.daltevex.util.ole;

/**
 * The big block depot of a compound file: the chain of blocks each stream follows.
 */
public interface BbdModel {

    /**
     * The depot can span several blocks, and each one is added separately.
     */
    void addBbdBlockModel(BbdBlockModel bbdBlock);

    /**
     * Returns the block after block i, or a negative value at the end of a chain.
     */
    int getNextBlockIndex(int i);
}

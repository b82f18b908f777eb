package com.daltevex.util.ole;

/**
 * A 512-byte depot block of 128 four-byte entries. Each entry names the next block in a chain.
 */
public class BbdBlockModel extends AbstractBlockModel {
    public BbdBlockModel(byte[] bytes) {
        super(bytes);
    }

    /**
     * Gets a value.
     *
     * @param i byte offset of the entry
     * @return 0xFFFFFFFE if end of chain, 0xFFFFFFFD if special, 0xFFFFFFFF if unused; anything else is the index of the next block in the chain
     */
    public int getValue(int i) {
        return toInt4(i);
    }

    /**
     * Checks if an entry is the end of a chain.
     *
     * @param i the index to start from
     * @return true if the entry is the end of the chain
     */
    public boolean isEndOfChain(int i) {
        // The markers are negative as Java ints (-2, -3, -1), matching what toInt4 returns.
        return toInt4(i) == 0xFFFFFFFE;
    }

    /**
     * Checks if an entry is special.
     *
     * @param i the index to start from
     * @return true if the entry is special
     */
    public boolean isSpecial(int i) {
        return toInt4(i) == 0xFFFFFFFD;
    }

    /**
     * Checks if an entry is unused.
     *
     * @param i the index to start from
     * @return true if the entry is unused
     */
    public boolean isUnused(int i) {
        return toInt4(i) == 0xFFFFFFFF;
    }

    public String toString() {
        String ret = getClass().getName() + "[big_block_depot=";
        // Prints all 128 entries, from offset 0 to 508.
        for (int i = 0; i < 128; i++) {
            ret += getValue(i*4) + "/";
        }
        return ret + "]";
    }
}

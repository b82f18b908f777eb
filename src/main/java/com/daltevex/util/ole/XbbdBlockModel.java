package com.daltevex.util.ole;

/**
 * Holds 127 four-byte depot indices followed by the next block's index: 128 * 4 = 512 bytes.
 */
public class XbbdBlockModel extends AbstractBlockModel {
    public XbbdBlockModel(byte[] bytes) {
        super(bytes);
    }

    /**
     * Gets a value.
     *
     * @param i index 0..126
     * @return the index of a BBD block
     */
    public int getBbdBlock(int i) {
        return toInt4(i*4);
    }

    public int getNextXbbdBlock() {
        // Offset 508 is the last four bytes of the block.
        return toInt4(127*4);
    }

    public boolean isEndOfChain(int i) {
        // 0xFFFFFFFE is the int -2.
        return toInt4(i*4) == 0xFFFFFFFE;
    }

    public boolean isSpecial(int i) {
        return toInt4(i*4) == 0xFFFFFFFD;
    }

    public boolean isUnused(int i) {
        return toInt4(i*4) == 0xFFFFFFFF;
    }
}

/*
 * Joins BBD blocks, in the order added, into one table of next-block indices.
 */
package com.daltevex.util.ole;

import java.util.Vector;

public class SimpleBbdModel implements BbdModel {
    private Vector blocks = new Vector();

    public void addBbdBlockModel(BbdBlockModel bbdBlock) {
        blocks.addElement(bbdBlock);
    }

    public int getNextBlockIndex(int i) {
        // Each block holds 128 four-byte entries, so entry 300 is in block 2 at byte 176.
        return ((BbdBlockModel) blocks.get(i / 128)).getValue((i % 128) * 4);
    }
}

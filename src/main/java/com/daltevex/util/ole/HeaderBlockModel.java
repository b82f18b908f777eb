/*
 * Reads the header block's fields at fixed byte offsets: a two-word signature test, the BBD and
 * XBBD block counts, the start blocks of the root directory, the SBD and the XBBD chain, and the
 * list of BBD block indices.
 */
package com.daltevex.util.ole;

public class HeaderBlockModel extends AbstractBlockModel {
    public HeaderBlockModel(byte[] bytes) {
        super(bytes);
    }

    public boolean isMagic() {
        return toInt4(0) == 0xE011CFD0 && toInt4(4) == 0xE11AB1A1;
    }

    public int getBbdBlockCount() {
        return toInt4(44);
    }

    public int getXBbdBlockCount() {
        return toInt4(72);
    }

    public int getRootBlock() {
        return toInt4(48);
    }

    public int getSbdBlock() {
        return toInt4(60);
    }

    public int getXBbdBlock() {
        return toInt4(68);
    }

    /**
     * Gets the BBD blocks.
     *
     * @param i index 0..108
     * @return the index of the BBD block
     */
    public int getBbdBlock(int i) {
        // The list starts at byte 76 with four bytes per entry, so index 108 ends at byte 512, the
        // end of a 0x200-byte block.
        return toInt4(76+i*4);
    }

    public String toString() {
        String ret = getClass().getName() + "[num_of_bbd_blocks=" + getBbdBlockCount() + ",num_of_xbbd_blocks=" + getXBbdBlockCount() + ",root_startblock=" + getRootBlock() + ",sbd_startblock=" + getSbdBlock() + ",bbd_list=";
        for (int i = 0; i < getBbdBlockCount(); i++) {
            ret += getBbdBlock(i) + "/";
        }
        return ret + "]";
    }
}

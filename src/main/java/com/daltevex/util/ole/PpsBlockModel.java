/*
 * Reads one 128-byte directory entry from a block that holds several, with index choosing the
 * entry; each getter adds its field offset to index*128.
 */
package com.daltevex.util.ole;

public class PpsBlockModel extends AbstractBlockModel {
    private int index;
    public PpsBlockModel(byte[] bytes, int index) {
        super(bytes);
        this.index = index;
    }

    public int getSizeOfName() {
        // For index 2 the entry starts at byte 256, so the name length is read from bytes 320 and
        // 321.
        return toInt2(index*128+64);
    }

    public String getName() {
        // The name length is a byte count, which getString turns into UTF-16 characters, one fewer
        // than it covers.
        return getString(index*128, getSizeOfName());
    }

    public int getType() {
        return toInt(index*128+66);
    }

    public int getPrevious() {
        return toInt4(index*128+68);
    }

    public int getNext() {
        return toInt4(index*128+72);
    }

    public int getDirectory() {
        return toInt4(index*128+76);
    }

    public int getStartingBlock() {
        return toInt4(index*128+116);
    }

    public int getSize() {
        return toInt4(index*128+120);
    }

    public String toString() {
        return getClass().getName() + "[name=" + getName() + ",sizeOfName=" + getSizeOfName() + ",type=" + getType() + ",previous=" + getPrevious() + ",next=" + getNext() + ",directory=" + getDirectory() + ",startingBlock=" + getStartingBlock() + ",size=" + getSize() + "]";
    }
}

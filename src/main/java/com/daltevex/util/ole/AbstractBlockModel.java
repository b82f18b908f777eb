/*
 * Wraps one raw byte block and decodes little-endian unsigned integers and UTF-16 strings at given
 * byte offsets for the block subclasses; toString prints the block as hex, sixteen bytes per line.
 */
package com.daltevex.util.ole;

public class AbstractBlockModel implements BlockModel {
    private byte[] bytes;

    public AbstractBlockModel(byte[] bytes) {
        this.bytes = bytes;
    }

    // shortcuts

    protected int toInt(int i) {
        // Java bytes are signed, so adding 256 maps -128..-1 to 128..255.
        int ret = bytes[i];
        if (ret < 0) ret += 256;
        return ret;
    }

    protected int toInt2(int i) {
        return toInt(i) + (toInt(i + 1) << 8);
    }

    protected int toInt4(int i) {
        // The top byte is shifted into the sign bit, so bytes FE FF FF FF yield -2, the int equal
        // to 0xFFFFFFFE.
        return toInt(i) + (toInt(i + 1) << 8) + (toInt(i + 2) << 16) + (toInt(i + 3) << 24);
    }

    protected String getString(int start, int size) {
        // size is in bytes and one character fewer than it covers is read, so size 12 gives 5
        // characters; the count is also limited to the bytes left after start and kept at zero or
        // above.
        int length = Math.max(0, Math.min(size / 2 - 1, (bytes.length - start) / 2));
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (toInt(start+i*2) + (toInt(start+i*2+1) << 8));
        }
        return new String(chars);
    }

    private String dumpBytes() {
        String ret = "";
        for (int i = 0; i < bytes.length; i++) {
            ret += toHexByte(bytes[i]) + " ";
            if ((i+1)%16 == 0) ret += "\n";
        }
        return ret;
    }

    private String toHexByte(byte bt) {
        int i = bt;
        if (i < 0) i += 256;
        StringBuffer s = new StringBuffer(Integer.toHexString(i));
        if (i < 16) return "0"+s;
        return s.toString();
    }

    public String toString() {
        return dumpBytes();
    }
}

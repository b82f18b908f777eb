package com.daltevex.util.ole;

/**
 * Reads one stream of an OLE2 compound file sequentially, with little-endian numbers.
 */
public abstract class OleInputStream {

    /**
     * Returns a signed Java byte, -128..127. getUnsignedByte gives 0..255.
     */
    public abstract byte getByte();

    public abstract int getUnsignedByte();

    /**
     * Returns an unsigned 16-bit value.
     */
    public abstract int getShort();

    /**
     * The result is a Java int, so a value of 0x80000000 or more comes back negative.
     */
    public abstract int getInteger();

    public abstract double getDouble();

    /**
     * Reads count bytes as ISO-8859-1 characters.
     */
    public abstract String getString(int count);

    /**
     * Reads the characters of a BIFF8 string whose option flags were already read, skipping its
     * formatting runs and extended data.
     */
    public abstract String getString(int options, int count);

    /**
     * Returns the number of bytes read so far, the offset in the stream.
     */
    public abstract int getReadCount();

    public abstract int available();
}

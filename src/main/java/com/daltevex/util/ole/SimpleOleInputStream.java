/*
 * Reads one stream of the container in order from an array of fixed-size blocks whose slot 0
 * belongs to no chain, so block n sits in slot n+1. Each read takes the byte at the current
 * position and advances, and crossing a block end follows the chain in the given table. Built on
 * getByte are little-endian integers, doubles and several string layouts. A running count of bytes
 * read lets available report what is left of the entry's declared size.
 */
package com.daltevex.util.ole;

import com.daltevex.util.logging.Logging;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SimpleOleInputStream extends OleInputStream {
    private PpsBlockModel ppsBlock;
    private BbdModel bbdModel;
    private byte[][] blocks;

    private int blockIndex;
    private int offsetInBlock;
    private int readCount;

    public SimpleOleInputStream(PpsBlockModel ppsBlock, BbdModel bbdModel, byte[][] blocks) {
        this.ppsBlock = ppsBlock;
        this.bbdModel = bbdModel;
        this.blocks = blocks;
        // The entry's starting block number is shifted by one to index the blocks array.
        blockIndex = ppsBlock.getStartingBlock()+1;
        offsetInBlock = 0;
        readCount = 0;
    }

    public byte getByte() {
        // No check against the declared size is made here; callers use available to stop.
        byte ret = blocks[blockIndex][offsetInBlock];
        advance();
        return ret;
    }

    public int getUnsignedByte() {
        int ret = getByte();
        if (ret < 0)
            ret += 256;
        return ret;
    }

    public int getShort() {
        return getUnsignedByte() + (getUnsignedByte() << 8);
    }

    public int getInteger() {

        // Java evaluates the operands left to right, so the first byte read is the lowest and the
        // fourth lands in the sign bit.
        return getUnsignedByte() + (getUnsignedByte() << 8) + (getUnsignedByte() << 16) + (getUnsignedByte() << 24);
    }

    public double getDouble() {
        byte[] bytes = new byte[8];
        // The stream stores the double little-endian while DataInputStream.readDouble expects
        // big-endian, so the eight bytes are placed in reverse; if the conversion throws, 0.0 is
        // returned.
        bytes[7] = getByte();
        bytes[6] = getByte();
        bytes[5] = getByte();
        bytes[4] = getByte();
        bytes[3] = getByte();
        bytes[2] = getByte();
        bytes[1] = getByte();
        bytes[0] = getByte();
        double double_value = 0D;
        ByteArrayInputStream byte_array_input_stream = new ByteArrayInputStream(bytes);
        DataInputStream data_input_stream = new DataInputStream(byte_array_input_stream);
        try {
            double_value = data_input_stream.readDouble();
        } catch (IOException ioe) {
            System.out.println("io exception in byte to Double conversion" + ioe);
        }

        return double_value;
    }

    public String getString(int options, int count) {
        int runCount = 0;
        String the_string = "";

        // Bit 0 selects 16-bit characters; bits 2 and 3 announce trailing data that is skipped
        if ((options & 0x01) == 0x01) {
            // With both flags a 16-bit run count comes first, then a 32-bit extra-data size, then
            // the characters, then 4 bytes per run and the extra data are read and discarded; the
            // reads must keep this order to stay aligned.
            if ((options & 0x0C) == 0x0C) {
                runCount = getShort();
                int chunk_size = getInteger();
                the_string = getUnicodeString(count);
                getString(runCount * 4);
                getString(chunk_size);
            } else if ((options & 0x04) == 0x04) {
                int chunk_size = getInteger();
                the_string = getUnicodeString(count);
                getString(chunk_size);
            } else if ((options & 0x08) == 0x08) {
                runCount = getShort();
                the_string = getUnicodeString(count);
                getString(runCount * 4);
            } else {
                // count is in characters, so this form consumes 2*count bytes.
                the_string = getUnicodeString(count);
            }

        } else {
            // The same layouts as above, with one byte per character.
            if ((options & 0x0C) == 0x0C) {
                runCount = getShort();
                int chunk_size = getInteger();
                the_string = getString(count);
                getString(runCount * 4);
                getString(chunk_size);
            } else if ((options & 0x04) == 0x04) {
                System.err.println("8 bits Extended");
                int chunk_size = getInteger();
                the_string = getString(count);
                getString(chunk_size);
            } else if ((options & 0x08) == 0x08) {
                runCount = getShort(); //how many 4-byte formatting runs follow the characters
                the_string = getString(count);
                getString(runCount * 4);
            } else {
                the_string = getString(count);
            }
        }
        return the_string;
    }

    public String getString(int count) {
        // Rejects a negative count before allocating, and any count above the total size of the
        // block array; the long cast keeps that product from overflowing.
        checkCount(count);
        byte[] b = new byte[count];
        for (int i = 0; i < count; i++) {
            b[i] = getByte();
        }
        try {
            // Each byte maps to the code point of the same value.
            return new String(b, "LATIN1");
        } catch (UnsupportedEncodingException e) {
            Logging.getInstance().process(e);
            return "";
        }
    }

    public String getUnicodeString(int count) {
        checkCount(count);
        char[] c = new char[count];

        for (int i = 0; i < count; i++) {
            // Two bytes per character, low byte first.
            c[i] = (char) (getUnsignedByte() + (getUnsignedByte() << 8));
        }
        return new String(c);
    }

    public String getString() {
        String the_string = "";
        // Length-prefixed form: a 2-byte character count, then a flag byte whose bit 0 selects 2
        // bytes per character over 1.
        int count = getShort();
        int unicode = getUnsignedByte();
        char[] c = new char[count];     //this creates a character array
        if ((unicode & 0x01) == 0x01) {      //this is a "nice" check to see if this is unicode
            for (int i = 0; i < count; i++) {
                c[i] = (char) (getUnsignedByte() + (getUnsignedByte() << 8));
            }
            the_string = new String(c);
        } else {
            for (int i = 0; i < count; i++) {
                c[i] = (char) (getUnsignedByte());
            }
            the_string = new String(c);

        }
        return the_string;
    }

    public int getByteCount() {
        return (ppsBlock.getSize());
    }

    public int available() {
        // Counts against the entry's declared size, not against the bytes held in the blocks.
        return (getByteCount() - readCount);
    }

    public int getReadCount() {
        return (readCount);
    }

    private void checkCount(int count) {
        if (count < 0 || count > (long) blocks.length * 0x200) {
            throw new IndexOutOfBoundsException("Invalid count: " + count);
        }
    }

    private void advance() {
        offsetInBlock++;

        if (offsetInBlock >= blocks[blockIndex].length) {
            offsetInBlock = 0;
            // The chain table is indexed by block number, so the slot index is shifted down by one
            // for the lookup and the result back up by one; big blocks switch after byte 511,
            // small blocks after byte 63.
            blockIndex = bbdModel.getNextBlockIndex(blockIndex - 1) + 1;
        }
        readCount++;
    }
}

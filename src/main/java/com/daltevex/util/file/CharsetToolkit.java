package com.daltevex.util.file;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;

/**
 * Guesses the encoding of a text stream: a byte order mark for UTF-8, UTF-16LE or UTF-16BE, else
 * UTF-8 when the first bytes decode as UTF-8, else the default charset.
 */
public class CharsetToolkit {
    /**
     * The mark limit and the probe size must match, so that reset() can still return to the first
     * byte after a full PROBE-byte read.
     */
    private static final int PROBE = 64 * 1024;

    private final BufferedInputStream in;
    private final Charset defaultCharset;

    public CharsetToolkit(BufferedInputStream in) {
        this(in, Charset.defaultCharset());
    }

    public CharsetToolkit(BufferedInputStream in, Charset defaultCharset) {
        this.in = in;
        this.defaultCharset = defaultCharset;
    }

    /**
     * The stream opened here belongs to the reader that getReader() returns, and closing that
     * reader closes it.
     */
    public CharsetToolkit(File file) throws IOException {
        this(file, Charset.defaultCharset());
    }

    public CharsetToolkit(File file, Charset defaultCharset) throws IOException {
        this(new BufferedInputStream(new FileInputStream(file)), defaultCharset);
    }

    /**
     * Returns a reader in the guessed charset, positioned after any byte order mark.
     */
    public BufferedReader getReader() throws IOException {
        // Mark before probing so that reset() puts the reader back at the first byte, including
        // any byte order mark.
        in.mark(PROBE);
        final byte[] probe = new byte[PROBE];
        // The read stops early only at end of stream, and copyOf trims the array to the bytes
        // actually read. An empty stream gives an empty buffer.
        final byte[] buffer = Arrays.copyOf(probe, IOUtils.read(in, probe));
        in.reset();

        Charset charset;
        int bom = 0;
        // The three-byte UTF-8 mark is tested first. The two-byte checks need only buffer.length
        // >= 2.
        if (buffer.length >= 3 && (buffer[0] & 0xFF) == 0xEF && (buffer[1] & 0xFF) == 0xBB && (buffer[2] & 0xFF) == 0xBF) {
            charset = Charset.forName("UTF-8");
            bom = 3;
        } else if (buffer.length >= 2 && (buffer[0] & 0xFF) == 0xFF && (buffer[1] & 0xFF) == 0xFE) {
            charset = Charset.forName("UTF-16LE");
            bom = 2;
        } else if (buffer.length >= 2 && (buffer[0] & 0xFF) == 0xFE && (buffer[1] & 0xFF) == 0xFF) {
            charset = Charset.forName("UTF-16BE");
            bom = 2;
        } else {
            // Pure ASCII decodes as UTF-8, so it gets UTF-8 rather than the default.
            charset = isUtf8(buffer) ? Charset.forName("UTF-8") : defaultCharset;
        }
        // Skipping the mark keeps U+FEFF from becoming the first character the reader sees.
        IOUtils.skipFully(in, bom);
        return new BufferedReader(new InputStreamReader(in, charset));
    }

    private static boolean isUtf8(byte[] buffer) {
        // A sequence cut off at the end of the probe does not count against UTF-8.
        int end = buffer.length;
        // Only the last three bytes are checked. Any lead byte (11xxxxxx) there moves end to it.
        // Example: ending E2 82 gives end = length - 2.
        for (int i = Math.max(0, end - 3); i < end; i++) {
            if ((buffer[i] & 0xC0) == 0xC0) {
                end = i;
            }
        }
        try {
            // A decoder from newDecoder() reports malformed input by throwing, rather than
            // replacing it.
            Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(buffer, 0, end));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }
}

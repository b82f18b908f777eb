/*
 * Decodes Base64 text holding zlib-compressed bytes and returns the inflated bytes.
 */
package com.daltevex.data.type;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Helpers for the text form of cell values.
 */
public class TypeHelper {

    /**
     * Decodes Base64 text, then inflates the zlib-compressed bytes it holds.
     */
    public static byte[] parseBase64CompressedBinary(String string) throws DataFormatException {
        byte[] compressed;
        try {
            // The MIME decoder ignores line breaks and other characters outside the Base64
            // alphabet. Invalid input is rethrown as a DataFormatException, so callers handle a
            // single exception type.
            compressed = Base64.getMimeDecoder().decode(string);
        } catch (IllegalArgumentException e) {
            throw new DataFormatException(e.getMessage());
        }
        Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!inflater.finished()) {
            int count = inflater.inflate(buffer);
            // A zero count while input or a dictionary is still needed means the data ended early;
            // without this check the loop would never finish.
            if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new DataFormatException("Truncated compressed data");
            }
            out.write(buffer, 0, count);
        }
        inflater.end();
        return out.toByteArray();
    }
}

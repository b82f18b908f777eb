package com.daltevex.helper;

import java.awt.Color;

/**
 * Helpers for colours given as text.
 */
public class ColorHelper {

    /**
     * Parses an HTML colour such as "#ff8000" (leading zeros may be left out, so "#ff" is blue).
     */
    public static Color parseHTMLColor(String string) {
        // Color.decode also takes "0x" and leading-zero octal forms, and throws
        // NumberFormatException on text that is no number.
        return Color.decode(string);
    }
}

/*
 * Builds a Color with alpha from either a "#" HTML color parsed by ColorHelper or a decimal
 * "r,g,b" or "r,g,b,a" list, and prints itself back as "#" plus hex.
 */
package com.daltevex.data.type;

import com.daltevex.helper.ColorHelper;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * A column of type <code>StringColor</code> stores for each record a <code>{@link Color}</code>.
 *
 * @see java.awt.Color
 */
public class StringColor extends java.awt.Color {

    public StringColor(String string) {
        super(parseRgb(string), true);
    }

    private static int parseRgb(String rgb) {
        if (rgb.startsWith("#")) {
            return ColorHelper.parseHTMLColor(rgb).getRGB();
        } else {
            StringTokenizer tokenizer = new StringTokenizer(rgb, ",");
            // Each component is decimal with spaces trimmed, and alpha defaults to 255. Values are
            // masked to their low 8 bits, so 256 becomes 0; for example, "255, 128, 0" packs to
            // 0xFFFF8000.
            int r = new Integer(tokenizer.nextToken().trim());
            int g = new Integer(tokenizer.nextToken().trim());
            int b = new Integer(tokenizer.nextToken().trim());
            int a = 255;

            if (tokenizer.hasMoreTokens()) {
                a = new Integer(tokenizer.nextToken().trim());
            }

            return ((a & 0xFF) << 24) |
                    ((r & 0xFF) << 16) |
                    ((g & 0xFF) << 8) |
                    ((b & 0xFF));
        }
    }

    public String toString() {
        // Alpha is left out: red 255, green 128, blue 0 gives "#ff8000".
        int rgb = (getRed() & 0xFF) << 16 | (getGreen() & 0xFF) << 8 | (getBlue() & 0xFF);
        return "#" + Integer.toHexString(rgb);
    }
}

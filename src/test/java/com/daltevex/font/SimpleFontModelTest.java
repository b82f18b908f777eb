/*
 * Checks that SimpleFontModel parses "name, style, size" text into a Font, trimming the spaces
 * around each part. It also checks that a Font is written back with each style as a fully
 * qualified constant name, the names joined by "|".
 */
package com.daltevex.font;

import static org.junit.Assert.*;

import java.awt.Font;
import org.junit.Test;

public class SimpleFontModelTest {

    @Test
    public void fontToTextAndBack() {
        Font font = new SimpleFontModel(" Dialog, Font.BOLD ,14").getFont();
        assertEquals("Dialog", font.getName());
        assertEquals(Font.BOLD, font.getStyle());
        assertEquals(14, font.getSize());
        // The input spelled "Font.BOLD", yet the output always carries the full
        // "java.awt.Font.BOLD".
        assertEquals("Dialog,java.awt.Font.BOLD,14", new SimpleFontModel(font).toString());
        // A style word not spelled as a Font constant, such as lowercase "bold", gives PLAIN.
        assertEquals(Font.PLAIN, new SimpleFontModel("Serif,bold,10").getFont().getStyle());

        // bold italic is written as such and read back
        String text = new SimpleFontModel(new Font("Serif", Font.BOLD | Font.ITALIC, 12)).toString();
        assertEquals("Serif,java.awt.Font.BOLD|java.awt.Font.ITALIC,12", text);
        assertEquals(Font.BOLD | Font.ITALIC, new SimpleFontModel(text).getFont().getStyle());
    }
}

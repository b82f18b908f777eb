package com.daltevex.font;

import java.awt.Font;
import java.util.StringTokenizer;

/**
 * {@link FontModel} holding a fixed {@link Font}.
 *
 */
public class SimpleFontModel implements FontModel {
	private final Font font;

	/**
	 * Constructor.
	 *
	 * @param font the font to hold
	 */
	public SimpleFontModel(Font font) {
		this.font = font;
	}

	/**
	 * Constructor.
	 *
	 * @param string the font as "name,style,size", as produced by {@link #toString()}
	 */
	public SimpleFontModel(String string) {
		// Expects at least three comma-separated tokens; fewer makes nextToken throw, and a
		// non-numeric size fails in the Integer parse.
		StringTokenizer tokenizer = new StringTokenizer(string, ",");
		String name = tokenizer.nextToken().trim();
		String styleString = tokenizer.nextToken().trim();
		// Any style text other than the listed names falls back to plain.
		int style = Font.PLAIN;
		if (styleString.equals("java.awt.Font.PLAIN") ||
				styleString.equals("Font.PLAIN")) {
			style = Font.PLAIN;
		} else if (styleString.equals("java.awt.Font.BOLD") ||
				styleString.equals("Font.BOLD")) {
			style = Font.BOLD;
		} else  if (styleString.equals("java.awt.Font.ITALIC") ||
				styleString.equals("Font.ITALIC")) {
			style = Font.ITALIC;
		} else if (styleString.equals("java.awt.Font.BOLD|java.awt.Font.ITALIC") ||
				styleString.equals("Font.BOLD|Font.ITALIC")) {
			style = Font.BOLD | Font.ITALIC;
		}



		int size = new Integer(tokenizer.nextToken().trim());
		font = new Font(name, style, size);
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public String toString() {
		String styleString;
		if (font.getStyle() == Font.BOLD) {
			styleString = "java.awt.Font.BOLD";
		} else if (font.getStyle() == Font.ITALIC) {
			styleString = "java.awt.Font.ITALIC";
		} else if (font.getStyle() == (Font.BOLD | Font.ITALIC)) {
			styleString = "java.awt.Font.BOLD|java.awt.Font.ITALIC";
		} else {
			styleString = "java.awt.Font.PLAIN";
		}
		// Output such as "Dialog,java.awt.Font.BOLD,12" is accepted by the String constructor.
		return font.getName() + "," + styleString + "," + font.getSize();
	}
}

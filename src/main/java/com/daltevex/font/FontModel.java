package com.daltevex.font;

import java.awt.Font;

/**
 * Supplies a {@link Font}.
 */
public interface FontModel {

    Font getFont();

}

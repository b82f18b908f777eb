/*
 * An ImageIcon loaded from the given file name; toString defers to ImageIcon's own.
 */
package com.daltevex.data.type;

import javax.swing.ImageIcon;

public class StringImageIcon extends ImageIcon {

    public StringImageIcon(String filename) {
        super(filename);
    }

    public String toString() {
        return super.toString();
    }

}

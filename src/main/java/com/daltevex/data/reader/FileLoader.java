package com.daltevex.data.reader;

import java.io.InputStream;

/**
 * Opens files named relative to some base, such as the images beside a data file.
 */
public interface FileLoader {

    /**
     * Returns the named file's content, or null when it cannot be opened.
     */
    InputStream load(String name);
}

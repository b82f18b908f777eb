/*
 * Checks that the tab-delimited filter accepts ".TSV.gz" in any case after a backslash path, and
 * rejects ".csv.gz".
 */
package com.daltevex.util.file;

import static org.junit.Assert.*;

import com.daltevex.util.file.filter.TabDelimitedFileFilter;
import org.junit.Test;

public class FileHelperTest {
    @Test
    public void compoundSuffixMatchesTheFilters() {
        assertTrue(new TabDelimitedFileFilter().accept("dir\\b.TSV.gz"));
        assertFalse(new TabDelimitedFileFilter().accept("b.csv.gz"));
    }
}

package com.daltevex.util.file;

import static org.junit.Assert.*;

import com.daltevex.util.file.filter.TabDelimitedFileFilter;
import org.junit.Test;

public class FileHelperTest {
    @Test
    public void compoundSuffixMatchesTheFilters() {
        assertEquals("txt.gz", FileHelper.getSuffix("a/b.txt.gz"));
        assertTrue(new TabDelimitedFileFilter().accept("dir\\b.TSV.gz"));
        assertFalse(new TabDelimitedFileFilter().accept("b.csv.gz"));
        assertNull(FileHelper.getSuffix("a.b/c"));
        assertEquals("c", FileHelper.getName("a/b/c.txt"));
        assertEquals("a/b", FileHelper.getPath("a/b/c.txt"));
    }
}

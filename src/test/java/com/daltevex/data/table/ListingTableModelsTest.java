/*
 * Tests two table models that list files: ZipTableModel over the entries of a zip stream and
 * NIODirectoryStructureTableModel over a directory tree, plus what the latter's main prints. Both
 * are checked by column name and by value at chosen column indexes, with paths split into String
 * arrays of parent folders.
 */
package com.daltevex.data.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ListingTableModelsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void zipEntries() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[] {"a/", "a/b/c.txt", "d.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                // Directory entries get no bytes and each file gets ten, which the Size column
                // reports as 10L.
                zip.write(name.endsWith("/") ? new byte[0] : "xxxxxxxxxx".getBytes());
            }
        }
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // The model receives the stream with its first entry already taken.
        ZipTableModel model = new ZipTableModel(in, in.getNextEntry());
        // The a/ directory entry yields no row, leaving the two files.
        assertEquals(2, model.getRowCount());
        assertArrayEquals(new Object[] {"Path", "Name", "Type", "Size", "Directory"}, new Object[] {model.getColumnName(0),
                model.getColumnName(1), model.getColumnName(2), model.getColumnName(4), model.getColumnName(8)});
        assertArrayEquals(new Object[] {new String[] {"a", "b"}, "c", "txt", 10L, "a/b"}, new Object[] {model.getValueAt(0, 0),
                model.getValueAt(0, 1), model.getValueAt(0, 2), model.getValueAt(0, 4), model.getValueAt(0, 8)});
        // d.txt sits at the top level, so its parent path is an empty array.
        assertArrayEquals(new String[0], (String[]) model.getValueAt(1, 0));
    }

    @Test
    public void directoryTree() throws Exception {
        File root = folder.newFolder("root");
        FileUtils.writeStringToFile(new File(root, "sub/b.txt"), "hello", "US-ASCII");
        FileUtils.writeStringToFile(new File(root, "c.dat"), "", "US-ASCII");
        new File(root, "sub/b.txt").setLastModified(new GregorianCalendar(2020, Calendar.MARCH, 4, 15, 5).getTimeInMillis());
        // Only the two files become rows; their order is not fixed, so b is located by name.
        NIODirectoryStructureTableModel model = new NIODirectoryStructureTableModel(root, null);
        assertEquals(2, model.getRowCount());
        int b = "b".equals(model.getValueAt(0, 1)) ? 0 : 1;
        String[] path = (String[]) model.getValueAt(b, 0);
        assertEquals(Arrays.asList("root", "sub"), Arrays.asList(path).subList(path.length - 2, path.length));
        // Name drops the extension, which goes to its own column, and "hello" gives 5 bytes.
        assertArrayEquals(new Object[] {"b", "txt", 5L, new File(root, "sub").getPath()}, new Object[] {model.getValueAt(b, 1),
                model.getValueAt(b, 2), model.getValueAt(b, 3), model.getValueAt(b, 10)});
        assertEquals("c", model.getValueAt(1 - b, 1));
        // Column 9 holds the hour 15 set on b.txt.
        assertArrayEquals(new Object[] {"Directory", 3, 15}, new Object[] {model.getColumnName(10), model.getValueAt(b, 6), model.getValueAt(b, 9)});
    }

    @Test
    public void mainWalksTheFileSystem() {
        PrintStream err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setErr(new PrintStream(bytes, true));
        try {
            NIODirectoryStructureTableModel.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        String[] lines = bytes.toString().split("\\R");
        // The second line has the form rows x 11 with a nonzero row count, and the third reports
        // the elapsed seconds.
        assertTrue(lines[1], lines[1].matches("\\d+ x 11") && !lines[1].startsWith("0 "));
        assertTrue(lines[2], lines[2].matches("Completed in \\d+ seconds"));
    }
}

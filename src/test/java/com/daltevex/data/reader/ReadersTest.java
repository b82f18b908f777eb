package com.daltevex.data.reader;

import static org.junit.Assert.*;

import com.daltevex.data.DataModel;
import com.daltevex.data.SimpleDataModel;

import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 10000)
    public void firstLinePastTheEndGivesAnEmptyModel() {
        final DataModel m = new SimpleDataModel(new TabDataReader(new StringReader("a\tb\nString\tString\n"), true, true, "String", 10, Integer.MAX_VALUE));
        assertEquals(0, m.getColumnCount());
        assertEquals(0, m.getRowCount());
    }

    @Test(timeout = 10000)
    public void noHeaderKeepsRowsInOrder() {
        final DataModel m = new SimpleDataModel(new TabDataReader(new StringReader("1\ta\n2\tb\n3\tc\n"), false, false));
        assertEquals("Column 1", m.getColumnName(1));
        assertEquals(3, m.getRowCount());
        for (int row = 0; row < 3; row++) {
            assertEquals(String.valueOf(row + 1), m.getValueAt(row, 0));
        }
    }

    @Test(timeout = 10000)
    public void genericReaderWithDelimiterChar() {
        final DataModel m = new SimpleDataModel(new GenericDataReader(new StringReader("Name;N;Bad\nString;Integer;Nonsense\n\"a\";1;z\nb;;w\n"), ';'));
        assertEquals(2, m.getRowCount());
        assertEquals(Integer.class, m.getColumnClass(1));
        assertEquals(String.class, m.getColumnClass(2));
        assertEquals("a", m.getValueAt(0, 0));
        assertEquals(1, m.getValueAt(0, 1));
        assertFalse(m.isAvailable(1, 1));
        assertEquals("w", m.getValueAt(1, 2));
    }

    @Test(timeout = 10000)
    public void typeLineShorterThanHeaderGivesStringColumns() {
        final DataModel m = new SimpleDataModel(new TabDataReader(new StringReader("Name\tAge\tNote\nString\tInteger\nx\t1\ty\n"), true, true));
        assertEquals(String.class, m.getColumnClass(2));
        assertEquals("y", m.getValueAt(0, 2));
    }

    @Test
    public void urlResourceLoaderLoadsBesideTheDataFile() throws Exception {
        final File data = tmp.newFile("data.txt");
        Files.write(new File(tmp.getRoot(), "image.txt").toPath(), "hi".getBytes());
        final URL base = URLResourceLoader.getParent(data.toURI().toURL());
        assertEquals("hi", new String(new URLResourceLoader(base).load("image.txt").readAllBytes()));
    }
}

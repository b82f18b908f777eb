/*
 * Reads tab and delimiter text into data models and writes models back out. It covers header and
 * class lines, missing or unknown classes, rows wider than the header, and quoting of commas,
 * quotes, tabs and newlines through a save-and-load round trip. The last test loads a resource
 * from the folder that holds a data file's URL. The timeouts make a test that hangs inside a
 * reader loop fail.
 */
package com.daltevex.data.reader;

import static org.junit.Assert.*;

import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.daltevex.data.SimpleDataModel;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 10000)
    public void firstLinePastTheEndGivesAnEmptyModel() {
        // On this two-line input with these settings, the model comes out with no columns and no
        // rows.
        final DataModel m = new SimpleDataModel(new TabDataReader(new StringReader("a\tb\nString\tString\n"), true, true, "String", 10, Integer.MAX_VALUE));
        assertEquals(0, m.getColumnCount());
        assertEquals(0, m.getRowCount());
    }

    @Test(timeout = 10000)
    public void noHeaderKeepsRowsInOrder() {
        final DataModel m = new SimpleDataModel(new TabDataReader(new StringReader("1\ta\n2\tb\n3\tc\n"), false, false));
        // Without a header, names are generated, index 1 being named Column 1, and the first line
        // stays a data row.
        assertEquals("Column 1", m.getColumnName(1));
        assertEquals(3, m.getRowCount());
        for (int row = 0; row < 3; row++) {
            assertEquals(String.valueOf(row + 1), m.getValueAt(row, 0));
        }
    }

    @Test(timeout = 10000)
    public void genericReaderWithDelimiterChar() {
        // The quotes around a are stripped, the unknown class name Nonsense gives a String column,
        // and the empty N cell of row b is unavailable.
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
        // The class line lists two classes for three names, so Note falls back to String.
        final DataModel m = new SimpleDataModel(new TabDataReader(new StringReader("Name\tAge\tNote\nString\tInteger\nx\t1\ty\n"), true, true));
        assertEquals(String.class, m.getColumnClass(2));
        assertEquals("y", m.getValueAt(0, 2));
    }

    @Test(timeout = 10000)
    public void rowWiderThanTheHeaderEndsAtTheLastColumn() {
        final String text = "a\tb\nString\tString\n1\t2\t3\n";
        // Both readers are walked by hand: nextRow, then nextColumn while hasMoreColumn; the third
        // cell has no header and is dropped.
        for (DataReader reader : new DataReader[]{new TabDataReader(new StringReader(text)), new GenericDataReader(new StringReader(text), '\t')}) {
            assertTrue(reader.hasMoreRow());
            reader.nextRow();
            final List<Object> cells = new ArrayList<Object>();
            while (reader.hasMoreColumn()) {
                cells.add(reader.nextColumn());
            }
            assertEquals(Arrays.asList("1", "2"), cells);
        }
    }

    @Test(timeout = 10000)
    public void csvAndTabWritersQuoteWhatTheReadersReadBack() {
        // The quoted header and cells hold doubled quotes, a comma, a newline and a tab, each of
        // which needs quoting in CSV or tab text.
        final DataModel m = DataHelper.loadTxt(new StringReader("\"Name \"\"N\"\"\"\tId\nString\tInteger\n"
            + "\"Smith, J\"\t0\n\"say \"\"hi\"\"\"\t1\n\"two\nlines\"\t2\n\"a\tb\"\t3\n"));
        final StringWriter csv = new StringWriter();
        final StringWriter txt = new StringWriter();
        DataHelper.saveCsv(m, csv);
        DataHelper.saveTxt(m, txt);
        // Each writer's output is read back by the matching reader and must give the same header,
        // four rows and the same cells.
        for (DataModel back : new DataModel[]{DataHelper.loadCsv(new StringReader(csv.toString())), DataHelper.loadTxt(new StringReader(txt.toString()))}) {
            assertEquals("Name \"N\"", back.getColumnName(0));
            assertEquals(4, back.getRowCount());
            final List<Object> cells = new ArrayList<Object>();
            for (int row = 0; row < 4; row++) {
                cells.add(back.getValueAt(row, 0));
                assertEquals(row, back.getValueAt(row, 1));
            }
            assertEquals(Arrays.asList("Smith, J", "say \"hi\"", "two\nlines", "a\tb"), cells);
        }
    }

    @Test
    public void urlResourceLoaderLoadsBesideTheDataFile() throws Exception {
        final File data = tmp.newFile("data.txt");
        Files.write(new File(tmp.getRoot(), "image.txt").toPath(), "hi".getBytes());
        // getParent turns the file's URL into its folder's URL, so image.txt is loaded from beside
        // data.txt.
        final URL base = URLResourceLoader.getParent(data.toURI().toURL());
        assertEquals("hi", new String(new URLResourceLoader(base).load("image.txt").readAllBytes()));
    }
}

/*
 * Loads small sample files through the formats for tab-delimited text, tree markup, packet dumps,
 * zip archives, coordinate lists and word counts from plain or rich text, then checks the table
 * models they return. Each test writes its input into a temporary folder and asks a format for a
 * data source on the file or its URL. It loads that source with a null argument and compares
 * column names, classes and rows. The helpers write UTF-8 text, pack name and text pairs into a
 * zip, and read one table row into an array.
 */
package com.daltevex.data.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltevex.data.table.TreeMapTableModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataFormatTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, String text) throws IOException {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Arguments alternate entry name and entry text, so an odd count runs past the end of the
     * array.
     */
    static File zip(File f, String... namesAndTexts) throws IOException {
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                z.putNextEntry(new ZipEntry(namesAndTexts[i]));
                z.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    /**
     * Reads every column of row r in column order, so whole rows can be compared at once.
     */
    static Object[] row(TableModel m, int r) {
        Object[] row = new Object[m.getColumnCount()];
        for (int c = 0; c < row.length; c++) {
            row[c] = m.getValueAt(r, c);
        }
        return row;
    }

    @Test
    public void tabDelimited() throws Exception {
        TabDelimitedDataFormat format = new TabDelimitedDataFormat();
        // The second line names each column's class, so 7 loads as the Double 7.0.
        TableModel typed = format.getDataSource(write("typed.txt", "Name\tSales\nString\tDouble\nApple\t12.5\nPear\t7\n")).load(null);
        assertEquals("Sales", typed.getColumnName(1));
        assertEquals(Double.class, typed.getColumnClass(1));
        assertArrayEquals(new Object[] {"Pear", 7.0}, row(typed, 1));

        // Without a class line the Sales column still gets some Number type; this load goes
        // through the file's URL instead of the File.
        TableModel inferred = format.getDataSource(write("plain.txt", "Name\tSales\nApple\t12.5\nPear\t7\n").toURI().toURL()).load(null);
        assertEquals(2, inferred.getRowCount());
        assertTrue(Number.class.isAssignableFrom(inferred.getColumnClass(1)));

        File gz = new File(tmp.getRoot(), "sales.txt.gz");
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write("Name\tSales\nString\tDouble\nApple\t12.5\n".getBytes(StandardCharsets.UTF_8));
        }
        // The file filter accepts the gzipped name, and loading reads through the compression.
        assertTrue(format.getFileFilter().accept(gz));
        assertArrayEquals(new Object[] {"Apple", 12.5}, row(format.getDataSource(gz).load(null), 0));

        // The header has an empty name between Name and Sales; with that input the format returns
        // a TreeMapTableModel.
        TableModel blank = format.getDataSource(write("blank.txt", "Name\t\tSales\nApple\tx1\t3\n")).load(null);
        assertTrue(blank instanceof TreeMapTableModel);
    }

    @Test
    public void treeML() throws Exception {
        // The declarations give each attribute a type, and Int shows up as Integer in column 2;
        // branches and leaves all become rows: root, a, sub, b.
        File f = write("t.xml", "<?xml version=\"1.0\"?><tree><declarations>"
                + "<attributeDecl name=\"name\" type=\"String\"/><attributeDecl name=\"size\" type=\"Int\"/></declarations>"
                + "<branch><attribute name=\"name\" value=\"root\"/>"
                + "<leaf><attribute name=\"name\" value=\"a\"/><attribute name=\"size\" value=\"10\"/></leaf>"
                + "<branch><attribute name=\"name\" value=\"sub\"/>"
                + "<leaf><attribute name=\"name\" value=\"b\"/><attribute name=\"size\" value=\"5\"/></leaf></branch></branch></tree>");
        TableModel m = new TreeMLDataFormat().getDataSource(f).load(null);
        assertEquals(4, m.getRowCount());
        assertEquals(Integer.class, m.getColumnClass(2));
        // Row 3 is leaf b, and column 0 holds the path of its ancestors, root then sub.
        assertArrayEquals(new Object[] {new String[] {"root", "sub"}, "b", 5}, row(m, 3));
    }

    @Test
    public void tcpdump() throws Exception {
        // Only two rows are expected from these three lines; the last line has no flags or
        // sequence fields.
        File f = write("t.tcpdump", "08:00:01.000100 192.168.1.10.1025 > 10.0.0.5.80: S 100:100(0) win 512\n"
                + "08:00:01.000400 192.168.1.10.1025 > 10.0.0.5.80: P 1:101(100) ack 1 win 512\n"
                + "08:00:02.500000 192.168.1.10.53 > 10.0.0.1.53: udp 40\n");
        TableModel m = new TcpdumpDataFormat().getDataSource(f).load(null);
        assertEquals(16, m.getColumnCount());
        assertEquals(2, m.getRowCount());
    }

    @Test
    public void zipListingAndLipper() throws Exception {
        File plain = zip(tmp.newFile("t.zip"), "a/b/c.txt", "x", "d.txt", "y");
        ZipDataFormat format = new ZipDataFormat();
        // A plain archive loads as a listing with one row per entry, the folder path in column 0
        // and the extension in column 2.
        TableModel m = format.getDataSource(plain).load(null);
        assertEquals(2, m.getRowCount());
        assertArrayEquals(new String[] {"a", "b"}, (String[]) m.getValueAt(0, 0));
        assertEquals("txt", m.getValueAt(0, 2));

        // This archive holds a tab-delimited Asset.txt with a class line, plus one more entry.
        File lipper = zip(tmp.newFile("l.zip"), "Asset.txt", "Fund\tReturn\nString\tDouble\nAlpha\t1.5\nBeta\t-2\n", "Other.txt", "z");
        TableModel viaLipper = new LipperDataFormat().getDataSource(lipper).load(null);
        assertArrayEquals(new Object[] {"Beta", -2.0}, row(viaLipper, 1));
        com.daltevex.data.source.DataSource zipSource = format.getDataSource(lipper);
        // The zip format loads this archive as the table inside Asset.txt rather than as a
        // listing, and its document describes a layout whose labeling is named None.
        TableModel viaZip = zipSource.load(null);
        assertEquals(2, viaZip.getRowCount());
        assertArrayEquals(new Object[] {"Alpha", 1.5}, row(viaZip, 0));
        assertEquals("None", zipSource.getDocument(null).getRootElement().getFirstChildElement("Layout")
                .getFirstChildElement("Labeling").getAttributeValue("name"));
    }

    @Test
    public void llCoords() throws Exception {
        File f = write("p.mll", "Lat\tLon\tHeight\n47.1\t8.5\t420\n47.2\t8.6\t515\n");
        TableModel m = new LLCoordsDataFormat().getDataSource(f).load(null);
        assertEquals("Lon", m.getColumnName(1));
        assertEquals(2, m.getRowCount());
        assertEquals(515, ((Number) m.getValueAt(1, 2)).intValue());
    }

    @Test
    public void tagClouds() throws Exception {
        TableModel text = new TextTagCloudDataFormat().getDataSource(write("t.txt", "The cat sat on the mat.")).load(null);
        TableModel rtf = new RTFTagCloudDataFormat().getDataSource(write("t.rtf", "{\\rtf1\\ansi The cat sat on the {\\b mat}.}")).load(null);
        // Both inputs hold the same sentence, so both give five distinct words. The and the merge
        // into one word counted 2 at row 0. mat, inside a bold group in the rich text, ends at row
        // 4 with count 1.
        for (TableModel m : new TableModel[] {text, rtf}) {
            assertEquals(5, m.getRowCount());
            assertArrayEquals(new Object[] {"the", 2}, row(m, 0));
            assertArrayEquals(new Object[] {"mat", 1}, row(m, 4));
        }
    }
}

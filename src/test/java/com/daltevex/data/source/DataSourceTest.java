/*
 * Tests the file-backed data sources. It runs the TreeMap and TrendDisplay formats over zip,
 * gzip-serialised, XML settings and tab-delimited inputs. It reloads a saved source through
 * DataSourceFactory after its file moves, and checks the IOException that each kind of unreadable
 * input ends in. Files are written under a TemporaryFolder; SETTINGS ties the XML cases to
 * sales.txt, and serialised supplies a one-row table model for the zip and gzip cases.
 */
package com.daltevex.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daltevex.data.format.LipperDataFormat;
import com.daltevex.data.format.TreeMLDataFormat;
import com.daltevex.data.format.TreeMapDataFormat;
import com.daltevex.data.format.TrendDisplayDataFormat;
import com.daltevex.data.table.RowMajorTableModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.table.TableModel;

import nu.xom.Builder;
import nu.xom.Element;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataSourceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The path attribute points nowhere, so loading succeeds only if relativePath is resolved
     * against the settings file's own folder, where sales.txt is written.
     */
    private static final String SETTINGS = "<?xml version=\"1.0\"?><TreeMap>"
            + "<DataSource type=\"TabDelimited\" relativePath=\"sales.txt\" path=\"nowhere/sales.txt\"/><Layout/></TreeMap>";

    private File write(File dir, String name, byte[] bytes) throws IOException {
        File f = new File(dir, name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    private File write(String name, String text) throws IOException {
        return write(tmp.getRoot(), name, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Java-serialises a RowMajorTableModel with one row, so any source reading it reports one row
     * with Sales as column 1.
     */
    private static byte[] serialised() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new RowMajorTableModel(new String[] {"Name", "Sales"}, new Class[] {String.class, Double.class},
                    new Object[][] {{"Apple", 12.5}}));
        }
        return bytes.toByteArray();
    }

    @Test
    public void treeMapAndTrendDisplay() throws Exception {
        // A header line, a type line and two data rows, so sources that follow the settings report
        // two rows.
        write("sales.txt", "Name\tSales\nString\tDouble\nApple\t12.5\nPear\t7\n");
        for (String type : new String[] {"treemap", "trenddisplay"}) {
            // the settings entry comes first: the serialised model after it must still be read
            File zip = new File(tmp.getRoot(), type + ".zip");
            try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
                z.putNextEntry(new ZipEntry(type + ".xml"));
                z.write(SETTINGS.getBytes(StandardCharsets.UTF_8));
                z.putNextEntry(new ZipEntry("datasource.ser"));
                z.write(serialised());
            }
            // Holds only the serialised model, GZIP-compressed, with no settings document.
            File gz = new File(tmp.getRoot(), type + ".ser");
            try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
                out.write(serialised());
            }
            File xml = write(type + ".xml", SETTINGS);
            File text = write(type + ".tab", "Name\tSales\nFig\t3\n");
            // Each format gets four inputs: zip, gzip, bare settings XML and a one-row tab file.
            for (File f : new File[] {zip, gz, xml, text}) {
                DataSource source = type.equals("treemap") ? new TreeMapDataFormat().getDataSource(f)
                        : new TrendDisplayDataFormat().getDataSource(f);
                TableModel m = source.load(null);
                assertEquals(f.getName(), "Sales", m.getColumnName(1));
                // Only the bare XML loads sales.txt; the zip also holds settings, yet it yields
                // the serialised one-row model.
                assertEquals(f.getName(), f == xml ? 2 : 1, m.getRowCount());
                boolean settings = f == zip || f == xml;
                // A settings document is reported exactly for the inputs that carry one.
                assertEquals(f.getName(), settings, source.getDocument(null) != null);
                if (type.equals("treemap")) {
                    // With settings, the original source is the TabDelimited one they name;
                    // otherwise it is the TreeMap source itself.
                    assertEquals(f.getName(), settings ? "TabDelimited" : "TreeMap", source.getOriginalDataSource().getType());
                }
            }
        }
        // a settings document read from a URL names its data relative to the URL
        File xml = write("url.xml", SETTINGS);
        assertEquals(2, new TrendDisplayDataSource(xml.toURI().toURL()).load(null).getRowCount());
        assertEquals(2, new TreeMapDataSource(xml.toURI().toURL()).load(null).getRowCount());
    }

    @Test
    public void factoryReloadsSavedSourceRelativeToItsBase() throws Exception {
        File dir = tmp.newFolder("saved");
        // A single capture line, which loads as one row.
        write(dir, "d.tcpdump", "08:00:02.500000 192.168.1.10.53 > 10.0.0.1.53: udp 40\n".getBytes(StandardCharsets.UTF_8));
        Element root = new Element("TreeMap");
        // Saving with dir as the base records the file by name alone in relativePath.
        new com.daltevex.data.format.TcpdumpDataFormat().getDataSource(new File(dir, "d.tcpdump")).save(dir, root);
        assertEquals("d.tcpdump", root.getFirstChildElement("DataSource").getAttributeValue("relativePath"));

        File moved = tmp.newFolder("moved");
        // After the move, the recorded path resolves only against the new base folder.
        assertTrue(new File(dir, "d.tcpdump").renameTo(new File(moved, "d.tcpdump")));
        DataSource reloaded = DataSourceFactory.getDataSource(moved, root);
        assertEquals("Tcpdump", reloaded.getType());
        assertEquals(1, reloaded.load(null).getRowCount());

        Element url = new Builder().build("<DataSource type=\"treeml\" relativePath=\"d.tcpdump\"/>", null).getRootElement();
        // A URL base works too; the type name "treeml" selects TreeMLDataSource without loading
        // anything.
        assertTrue(DataSourceFactory.getDataSource(moved.toURI().toURL(), url) instanceof TreeMLDataSource);
    }

    @Test
    public void unreadableInputEndsInIOException() throws Exception {
        File zip = tmp.newFile("x.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("Other.txt"));
        }
        // Covers a missing file, non-XML text, a zip with no usable entry, truncated XML read by
        // two formats, an unknown source type and a TreeMap element without a DataSource child.
        Object[] cases = {
            new TreeMapDataFormat().getDataSource(new File(tmp.getRoot(), "missing.txt")),
            new TreeMLDataFormat().getDataSource(write("bad.xml", "not xml")),
            new LipperDataFormat().getDataSource(zip),
            new TreeMapDataFormat().getDataSource(write("broken.xml", "<?xml version=\"1.0\"?><TreeMap>")),
            new TrendDisplayDataFormat().getDataSource(new File(tmp.getRoot(), "broken.xml")),
            new Builder().build("<TreeMap><DataSource type=\"Unknown\" path=\"a\"/></TreeMap>", null).getRootElement(),
            new Builder().build("<TreeMap/>", null).getRootElement(),
        };
        for (Object c : cases) {
            try {
                if (c instanceof DataSource) {
                    ((DataSource) c).load(null);
                } else {
                    // Element cases go straight to the factory with a null base folder.
                    DataSourceFactory.getDataSource((File) null, (Element) c);
                }
                fail(String.valueOf(c));
            } catch (IOException expected) {
                // the error the code gives
            }
        }
    }
}

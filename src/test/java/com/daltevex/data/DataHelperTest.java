/*
 * Checks DataHelper loading and saving across text, CSV, binary, gzip-compressed binary, the
 * clipboard and the save dialog. Most tests load a fixture and compare the three-column, two-row
 * model that comes back. TYPED has a type line under the header and UNTYPED has none, so UNTYPED's
 * types must be inferred, yet both must give the same model. Files are written as UTF-8 into a
 * temporary folder.
 */
package com.daltevex.data;

import static org.junit.Assert.*;

import com.daltevex.data.writer.BinaryDataWriter;
import com.daltevex.data.writer.TableModelDataModel;
import com.daltevex.util.file.filter.DaltevexCommaDelimitedFileFilter;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataHelperTest {
    /**
     * The quoted name must lose its quotes, the blank line must not become a row, and both n.a.
     * and an empty cell must read as missing.
     */
    private static final String TYPED = "Name\tAge\tScore\nString\tInteger\tDouble\n\"Smith J\"\t42\t1.5\n\nJones\tn.a.\t\n";
    /**
     * Jones has an empty Age, and with no type line the column types must be inferred from the
     * values.
     */
    private static final String UNTYPED = "Name\tAge\tScore\nSmith\t42\t1.5\nJones\t\t2\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file(String text) throws Exception {
        final File f = tmp.newFile();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * The fixtures hold Smith, then Jones. This checks the shape, the Age header, the column
     * classes, Smith's Age and Score, and that Jones' Age is missing.
     */
    private static void assertModel(DataModel m, Class... classes) {
        assertEquals(3, m.getColumnCount());
        assertEquals(2, m.getRowCount());
        assertEquals("Age", m.getColumnName(1));
        for (int c = 0; c < 3; c++) {
            assertEquals(classes[c], m.getColumnClass(c));
        }
        assertEquals(42, m.getValueAt(0, 1));
        assertEquals(1.5, m.getValueAt(0, 2));
        assertFalse(m.isAvailable(1, 1));
    }

    @Test
    public void loadTxtFromEverySource() throws Exception {
        assertModel(DataHelper.loadTxt(file(TYPED)), String.class, Integer.class, Double.class);
        assertEquals("Smith J", DataHelper.loadTxt(file(TYPED)).getValueAt(0, 0));
        // Jones' trailing empty Score must also read as missing.
        assertFalse(DataHelper.loadTxt(file(TYPED)).isAvailable(1, 2));
        assertModel(DataHelper.loadTxt(file(UNTYPED)), String.class, Integer.class, Double.class);
        // A UTF-8 byte order mark, with ISO-8859-1 given as the charset, must still load the same
        // typed columns.
        assertModel(DataHelper.loadTxt(file("\uFEFF" + UNTYPED), StandardCharsets.ISO_8859_1), String.class, Integer.class, Double.class);
        // getBytes uses the platform charset, which is enough here because the fixture is plain
        // ASCII.
        assertModel(DataHelper.loadTxt(new ByteArrayInputStream(UNTYPED.getBytes())), String.class, Integer.class, Double.class);
        assertModel(DataHelper.loadTxt(file(TYPED).toURI().toURL()), String.class, Integer.class, Double.class);
        assertModel(DataHelper.loadTxt(new StringReader(TYPED)), String.class, Integer.class, Double.class);
        // typed.txt is looked up as a resource next to this class, and its first row's Age must be
        // 7.
        final DataModel resource = DataHelper.loadTxt(DataHelperTest.class, "typed.txt");
        assertEquals(Integer.class, resource.getColumnClass(1));
        assertEquals(7, resource.getValueAt(0, 1));
    }

    @Test
    public void loadCsv() throws Exception {
        // Semicolons delimit here, so the comma in "Smith, J" stays inside the value.
        final DataModel m = DataHelper.loadCsv(file("Name;Age;Score\nString;Integer;Double\nSmith, J;42;1.5\nJones;;x\n"));
        assertModel(m, String.class, Integer.class, Double.class);
        assertEquals("Smith, J", m.getValueAt(0, 0));
        // A missing file gives null, not an exception.
        assertNull(DataHelper.loadCsv(new File(tmp.getRoot(), "missing.csv")));
    }

    @Test
    public void saveAndLoadBack() throws Exception {
        final DataModel m = DataHelper.loadTxt(file(TYPED));
        final File txt = tmp.newFile();
        final File csv = tmp.newFile();
        final File custom = tmp.newFile();
        DataHelper.saveTxt(m, txt);
        DataHelper.saveCsv(m, csv.getPath());
        DataHelper.saveCustom(m, custom, "\t", true, true, "n.a.");
        // The output of each writer must load back to the same model, with the space in "Smith J"
        // kept.
        for (DataModel back : new DataModel[]{DataHelper.loadTxt(txt), DataHelper.loadCsv(csv), DataHelper.loadTxt(custom)}) {
            assertModel(back, String.class, Integer.class, Double.class);
            assertEquals("Smith J", back.getValueAt(0, 0));
        }
    }

    @Test
    public void loadBinaryAndCompressedBinary() throws Exception {
        final DataModel m = DataHelper.loadTxt(file(TYPED));
        final File plain = tmp.newFile();
        final File gz = tmp.newFile();
        // The same writer fills a plain file and a gzip stream, so the two loaders read the same
        // data.
        for (OutputStream out : new OutputStream[]{new FileOutputStream(plain), new GZIPOutputStream(new FileOutputStream(gz))}) {
            final BinaryDataWriter writer = new BinaryDataWriter(new DataOutputStream(out));
            writer.write(m);
            writer.close();
        }
        for (DataModel back : new DataModel[]{DataHelper.loadBinary(plain.getPath()), DataHelper.loadCompressedBinary(gz)}) {
            assertModel(back, String.class, Integer.class, Double.class);
            assertEquals("Smith J", back.getValueAt(0, 0));
            assertFalse(back.isAvailable(1, 2));
        }
        assertNull(DataHelper.loadBinary(new File(tmp.getRoot(), "missing.bin")));
        // A plain binary file is not gzip, and the compressed loader returns null for it.
        assertNull(DataHelper.loadCompressedBinary(plain));
        // a nameless column of an unknown type is written too
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final BinaryDataWriter writer = new BinaryDataWriter(new DataOutputStream(bytes));
        writer.write(DataHelper.loadTxt(new StringReader("A\t\tC\nString\tNonsense\tInteger\nx\ty\t5\n")));
        writer.close();
        final DataModel gaps = DataHelper.loadBinary(new ByteArrayInputStream(bytes.toByteArray()));
        // The nameless column comes back with an empty name, and the column after it still reads 5
        // despite the unknown type Nonsense.
        assertEquals(Arrays.asList("", 5), Arrays.asList(gaps.getColumnName(1), gaps.getValueAt(0, 2)));
    }

    @Test
    public void tableModelAsDataModel() throws Exception {
        final DataModel m = new TableModelDataModel(new DefaultTableModel(new Object[][]{{"a", 1}, {null, 2}}, new Object[]{"S", "N"}));
        final StringWriter out = new StringWriter();
        DataHelper.saveCustom(m, out, ";", true, false, "-");
        // The header is quoted and joined with semicolons, no type line follows, and the null cell
        // is written as the dash; String.format turns %n into the platform line separator.
        assertEquals(String.format("\"S\";\"N\"%na;1%n-;2%n"), out.toString());
        // auto-typing: Integer and Double objects make a Double column
        assertEquals(1.0, new AutoTypeDataModel(new TableModelDataModel(new DefaultTableModel(new Object[][]{{1}, {2.5}}, new Object[]{"N"}))).getValueAt(0, 0));
    }

    @Test
    public void clipboard() throws Exception {
        final DataModel m = DataHelper.loadTxt(file(TYPED));
        DataHelper.saveTxtToClipboard(m);
        // Clipboard text uses \n line ends, drops the quotes and leaves missing cells empty.
        assertEquals("Name\tAge\tScore\nString\tInteger\tDouble\nSmith J\t42\t1.5\nJones\t\t\n", clipboardText());
        DataHelper.saveCustomToClipboard(m, ",", false, false, "NA");
        // This call writes neither a header nor a type line, and both missing cells of Jones
        // become NA.
        assertEquals("Smith J,42,1.5\nJones,NA,NA\n", clipboardText());
    }

    private static String clipboardText() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    /**
     * save does not return until its dialog closes, so it runs on another thread. Meanwhile this
     * thread checks the open windows on the event thread every 100 ms until the file chooser
     * shows, and the timeout stops the test if it never does.
     */
    @Test(timeout = 60000)
    public void saveDialogWritesChosenFormat() throws Exception {
        final DataModel m = DataHelper.loadTxt(file(TYPED));
        final File target = new File(tmp.getRoot(), "out.csv");
        final Thread saver = new Thread(() -> DataHelper.save(null, m, new File(tmp.getRoot(), "out.txt")));
        saver.start();
        final JFileChooser[] chooser = new JFileChooser[1];
        while (chooser[0] == null) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
                        chooser[0] = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
                    }
                }
            });
        }
        SwingUtilities.invokeAndWait(() -> {
            // The proposed file is the one passed to save.
            assertEquals("out.txt", chooser[0].getSelectedFile().getName());
            for (javax.swing.filechooser.FileFilter f : chooser[0].getChoosableFileFilters()) {
                // The comma-delimited filter is found by its class, not by its description.
                if (f instanceof DaltevexCommaDelimitedFileFilter) {
                    chooser[0].setFileFilter(f);
                }
            }
            chooser[0].setSelectedFile(target);
            chooser[0].approveSelection();
        });
        saver.join();
        // The written CSV quotes only the header, keeps the type line, writes missing values as
        // NaN and ends each line with the platform separator.
        assertEquals(String.format("\"Name\",\"Age\",\"Score\"%nString,Integer,Double%nSmith J,42,1.5%nJones,NaN,NaN%n"),
                new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }
}

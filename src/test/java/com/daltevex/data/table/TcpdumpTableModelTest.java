/*
 * Feeds a fixed eight-line packet text to TcpdumpTableModel and checks how the lines are grouped
 * into one row per connection, with times, addresses, counts, byte totals and flags, whether or
 * not the stream reports bytes available. mainShowsTheDump writes the same text to a fixed path,
 * runs main and inspects the visible frame. createParents, shownTable and disposeFrames are
 * package-visible so SASTableModelTest can do the same.
 */
package com.daltevex.data.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class TcpdumpTableModelTest {

    /**
     * Eight packets make four rows: a TCP exchange between ports 1025 and 80, a UDP pair between
     * ports 1026 and 53, and two ICMP lines.
     */
    static final String DUMP = "01:02:03.500000 10.0.0.1.1025 > 10.0.0.2.80: S 100:100(0) win 512\n"
            + "01:02:03.600000 10.0.0.2.80 > 10.0.0.1.1025: S 200:200(0) ack 101 win 8192\n"
            + "01:02:03.800000 10.0.0.1.1025 > 10.0.0.2.80: P 101:151(50) ack 201 win 512\n"
            + "01:02:03.900000 10.0.0.2.80 > 10.0.0.1.1025: P 201:1201(1000) ack 151 win 8192\n"
            + "01:02:04.000000 10.0.0.3.53 > 10.0.0.1.1026: udp 45\n"
            + "01:02:04.100000 10.0.0.1.1026 > 10.0.0.3.53: udp 30\n"
            + "01:02:04.200000 10.0.0.5 > 10.0.0.6: icmp: echo request\n"
            + "01:02:04.300000 10.0.0.1. > 10.0.0.4: icmp: echo request\n";

    private static Object[] row(TcpdumpTableModel model, int i) {
        Object[] row = new Object[model.getColumnCount()];
        for (int j = 0; j < row.length; j++) {
            // Cells are compared as text so numbers and addresses can be checked in one list; a
            // null cell stays null instead of failing on toString.
            row[j] = model.getValueAt(i, j) == null ? null : model.getValueAt(i, j).toString();
        }
        return row;
    }

    @Test
    public void connections() throws Exception {
        TcpdumpTableModel model = new TcpdumpTableModel(new BufferedInputStream(new ByteArrayInputStream(DUMP.getBytes())));
        assertEquals(4, model.getRowCount());
        // a slow stream (a URL) has nothing ready ahead of the line being read
        assertEquals(4, new TcpdumpTableModel(new BufferedInputStream(new ByteArrayInputStream(DUMP.getBytes()) {
            public int available() {
                return 0;
            }
        })).getRowCount());
        // The byte total 1050 is 50 + 1000, split into the 50 sent from 10.0.0.1.1025 and the 1000
        // from the other side; the two times are those of the first and last of the four packets.
        assertEquals(Arrays.asList("10.0.0.1.1025", "10.0.0.2.80", "01:02:03.500000", "01:02:03.900000", "10.0.0.1",
                "1025", "10.0.0.2", "80", "tcp", "4", "1050", "50", "1000", "external", "S", "P"), Arrays.asList(row(model, 0)));
        // Column 4 holds the source address as a number: 10 * 2^24 + 1 = 167772161.
        assertEquals(167772161L, ((Number) model.getValueAt(0, 4)).longValue());
        // the first packet's bytes count too
        assertEquals(Arrays.asList("udp", "2", "75", "45", "30"), Arrays.asList(row(model, 1)).subList(8, 13));
        // an ICMP source without a trailing dot is ICMP, not TCP to port 5
        assertEquals(Arrays.asList("10.0.0.5", "0", "10.0.0.6", "0", "icmp", "1", "0"), Arrays.asList(row(model, 2)).subList(4, 11));
        assertEquals(Arrays.asList("10.0.0.1", "0", "10.0.0.4", "0", "icmp"), Arrays.asList(row(model, 3)).subList(4, 9));
    }

    @Test
    public void mainShowsTheDump() throws Exception {
        File file = new File("/Users/user/dataset/shootout/baseline.tcpdump");
        File created = createParents(file);
        try {
            FileUtils.writeStringToFile(file, DUMP, "US-ASCII");
            TcpdumpTableModel.main(new String[0]);
            assertEquals(4, shownTable().getRowCount());
        } finally {
            disposeFrames();
            FileUtils.deleteQuietly(created);
        }
    }

    /** Makes the missing parent folders of a file; returns the top one made (to delete), or the file. */
    static File createParents(File file) throws Exception {
        // Given /a existing and /a/b/c/f.txt asked for, the loop stops at /a and returns /a/b. If
        // every parent already exists, the file itself is returned, so deleting it removes only
        // the file.
        File top = file;
        for (File f = file.getParentFile(); f != null && !f.exists(); f = f.getParentFile()) {
            top = f;
        }
        // This runs after the walk, because the walk needs to see which folders were missing.
        Files.createDirectories(file.getParentFile().toPath());
        return top;
    }

    /** The table of the one visible frame. */
    static JTable shownTable() throws Exception {
        // An empty task run with invokeAndWait returns only after the event queue has handled
        // everything queued before it, so work that main queued on the event thread has run.
        SwingUtilities.invokeAndWait(() -> { });
        JTable table = null;
        for (Frame frame : Frame.getFrames()) {
            if (frame.isVisible()) {
                // A second visible frame fails the test here; with no visible frame the method
                // returns null.
                assertTrue(table == null);
                // The frame's first content component is expected to be a JScrollPane whose view
                // is the JTable.
                table = (JTable) ((javax.swing.JScrollPane) ((JFrame) frame).getContentPane().getComponent(0)).getViewport().getView();
            }
        }
        return table;
    }

    static void disposeFrames() throws Exception {
        // Every frame, visible or not, is disposed on the event thread, so a later shownTable does
        // not find this test's window.
        SwingUtilities.invokeAndWait(() -> {
            for (Frame frame : Frame.getFrames()) {
                frame.dispose();
            }
        });
    }
}

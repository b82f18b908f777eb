/*
 * Builds a small binary table file byte by byte and checks two things: that SASTableModel reads
 * back its column names, column classes and two rows, and that its main method shows that file in
 * a frame. Both tests share writeCereal. The main test also borrows the path, frame lookup and
 * cleanup helpers from TcpdumpTableModelTest.
 */
package com.daltevex.data.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SASTableModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a one-page 32-bit little-endian SAS7BDAT file: NAME (char 8) and CALORIES (numeric),
     * two rows (Bran 70, Oats 110).
     */
    static void writeCereal(File file) throws Exception {
        // All puts below use absolute offsets, so their order doesn't matter and every byte not
        // written stays zero; the page variable marks where the second 1024 bytes begin.
        ByteBuffer b = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN);
        // These 20 values are copied unchanged to offsets 12 through 31.
        int[] magic = {0xc2, 0xea, 0x81, 0x60, 0xb3, 0x14, 0x11, 0xcf, 0xbd, 0x92, 0x08, 0x00, 0x09, 0xc7, 0x31, 0x8c, 0x18, 0x1f, 0x10, 0x11};
        for (int i = 0; i < magic.length; i++) {
            b.put(12 + i, (byte) magic[i]);
        }
        b.putInt(200, 1024).putInt(204, 1).put(216, "9.0101M0".getBytes()).put(224, "Linux".getBytes());
        int page = 1024;
        b.put(page + 17, (byte) 2).putInt(page + 20, 5); // a mixed page with 5 subheaders
        int[][] subheaders = { // signature, length
            {0xf7f7f7f7, 64}, {0xf6f6f6f6, 8}, {0xfffffffd, 20}, {0xfffffffc, 36}, {0xffffffff, 28}};
        // Subheader bodies sit 64 bytes apart from page offset 512 (512, 576, 640, 704, 768). Each
        // 12-byte pointer entry, starting at page offset 24, records that offset and then the
        // length from the table.
        int offset = 512;
        for (int i = 0; i < 5; i++) {
            b.putInt(page + 24 + i * 12, offset).putInt(page + 28 + i * 12, subheaders[i][1]).putInt(page + offset, subheaders[i][0]);
            // Once its pointer is written, the length slot is reused to hold the body's absolute
            // buffer position, which all the field writes below use as their base; for the first
            // subheader that is 1024 + 512 = 1536.
            subheaders[i][1] = page + offset;
            offset += 64;
        }
        b.putInt(subheaders[0][1] + 20, 16).putInt(subheaders[0][1] + 24, 2).putInt(subheaders[0][1] + 36, 2).putInt(subheaders[0][1] + 60, 2);
        b.putInt(subheaders[1][1] + 4, 2);
        // The two names are written back to back with no separator, starting 8 bytes into the
        // third body.
        b.put(subheaders[2][1] + 8, "NAMECALORIES".getBytes());
        b.putInt(subheaders[3][1] + 12, 0).putInt(subheaders[3][1] + 16, 8).putShort(subheaders[3][1] + 22, (short) 2);
        b.putInt(subheaders[3][1] + 24, 8).putInt(subheaders[3][1] + 28, 8).putShort(subheaders[3][1] + 34, (short) 1);
        b.putShort(subheaders[4][1] + 14, (short) 4).putShort(subheaders[4][1] + 16, (short) 4);
        b.putShort(subheaders[4][1] + 22, (short) 8).putShort(subheaders[4][1] + 24, (short) 8);
        // the rows follow the subheader pointers (24 + 5 * 12 = 84, then 84 % 8 more)
        b.put(page + 88, "Bran    ".getBytes()).putDouble(page + 96, 70).put(page + 104, "Oats    ".getBytes()).putDouble(page + 112, 110);
        // The whole 2048-byte array is written, including the zero bytes never set.
        Files.write(file.toPath(), b.array());
    }

    @Test
    public void readsSas7bdat() throws Exception {
        File file = folder.newFile("cereal.sas7bdat");
        writeCereal(file);
        SASTableModel model = new SASTableModel(file);
        // The model returns the 8-byte blank-padded names trimmed, and returns the stored doubles
        // as 70.0 and 110.0.
        assertArrayEquals(new Object[][] {{"NAME", "CALORIES"}, {String.class, Number.class}, {"Bran", 70.0}, {"Oats", 110.0}},
                RowMajorTableModelTest.cells(model));
    }

    @Test
    public void mainShowsTheFile() throws Exception {
        // main gets no arguments, so the file is written at a fixed absolute path rather than in
        // the temporary folder. createParents returns the highest folder it had to make, so the
        // finally block can delete all of it.
        File file = new File("/Users/demo/data/sas/cereal.sas7bdat");
        File created = TcpdumpTableModelTest.createParents(file);
        try {
            writeCereal(file);
            SASTableModel.main(new String[0]);
            // The two rows written by writeCereal are expected in the shown table.
            assertEquals(2, TcpdumpTableModelTest.shownTable().getRowCount());
        } finally {
            TcpdumpTableModelTest.disposeFrames();
            FileUtils.deleteQuietly(created);
        }
    }
}

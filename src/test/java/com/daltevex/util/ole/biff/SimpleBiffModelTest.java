/*
 * Reads .xls workbooks through SimpleOleModel, its "Workbook" stream and SimpleBiffModel, and
 * checks cell values. Some workbooks are written by Apache POI: rich, non-Latin and very long
 * shared strings, and a small workbook with formulas whose directory is rearranged. Others are
 * BIFF8 record streams built byte by byte. The rec and bof helpers write record headers into a
 * little-endian buffer, and xls wraps the whole buffer as the Workbook stream of a compound file.
 */
package com.daltevex.util.ole.biff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daltevex.util.ole.OleModel;
import com.daltevex.util.ole.SimpleOleModel;
import com.daltevex.util.ole.biff.sheet.SheetModel;
import com.daltevex.util.ole.biff.workbook.WorkbookModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;

public class SimpleBiffModelTest {

    /** Reads an .xls file through the chain a caller uses. */
    static WorkbookModel read(byte[] xls) {
        OleModel ole = new SimpleOleModel(new ByteArrayInputStream(xls));
        // Finds the directory entry named "Workbook", opens its stream and parses the BIFF records
        // from it.
        return new SimpleBiffModel(ole.getStreamModel(ole.getPpsModel().getPps("Workbook"))).getWorkbookModel();
    }

    @Test
    public void sharedStringsComeBackWhole() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("Данные");
        HSSFRichTextString rich = new HSSFRichTextString("bold and plain");
        HSSFFont font = wb.createFont();
        font.setBold(true);
        // Bold on the first four characters gives this string formatting runs. The plain string
        // "after rich" that follows checks that the runs are stepped over.
        rich.applyFont(0, 4, font);
        sheet.createRow(0).createCell(0).setCellValue(rich);
        // A BIFF8 record holds at most 8224 data bytes. The 20000-character string, and the
        // Cyrillic one in 16-bit characters (about 18000 bytes), therefore continue in CONTINUE
        // records.
        String[] values = {"after rich", "über строка", "start" + "x".repeat(20000) + "end",
            "начало" + "д".repeat(9000) + "конец", "last"};
        for (int i = 0; i < values.length; i++) {
            sheet.createRow(i + 1).createCell(0).setCellValue(values[i]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);

        SheetModel read = read(out.toByteArray()).getSheetModel("Данные");
        assertEquals("bold and plain", read.getObject(0, 0));
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], read.getObject(i + 1, 0));
        }
    }

    /**
     * A small workbook (its stream in the mini stream) with formula cells, read from a stream whose
     * available() is not the whole size, its Workbook entry after an unused directory entry.
     */
    @Test
    public void smallWorkbook() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFRow row = wb.createSheet("S").createRow(0);
        row.createCell(0).setCellValue(1.5);
        row.createCell(1).setCellFormula("A1*2");
        row.createCell(2).setCellFormula("\"a\"&\"b\"");
        // Evaluation stores cached results in the formula cells, and the reader returns these: 3.0
        // for A1*2 and "ab" for the concatenation.
        HSSFFormulaEvaluator.evaluateAllFormulaCells(wb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        byte[] xls = out.toByteArray();
        // In a compound file header, offset 48 holds the first directory sector. Sector n starts
        // at 512 * (n + 1) because the 512-byte header comes first; the low byte is enough for a
        // file this small.
        int dir = 512 * (xls[48] + 1);
        // Directory entries are 128 bytes each. The entry at index 1 moves to index 2, and its old
        // slot is zeroed next.
        System.arraycopy(xls, dir + 128, xls, dir + 256, 128);
        Arrays.fill(xls, dir + 128, dir + 256, (byte) 0);
        // Offset 76 of the root entry, at index 0, is its child id. Setting it to 2 points the
        // tree at the moved entry.
        xls[dir + 76] = 2;

        // SequenceInputStream's available() covers only the current part, here the first 512
        // bytes.
        OleModel ole = new SimpleOleModel(new SequenceInputStream(new ByteArrayInputStream(xls, 0, 512),
            new ByteArrayInputStream(xls, 512, xls.length - 512)));
        SheetModel sheet = new SimpleBiffModel(ole.getStreamModel(ole.getPpsModel().getPps("Workbook")))
            .getWorkbookModel().getSheetModel("S");
        assertEquals(1.5, sheet.getObject(0, 0));
        assertEquals(3.0, sheet.getObject(0, 1));
        assertEquals("ab", sheet.getObject(0, 2));
    }

    /**
     * No SST, a 16-bit sheet name, RK, MULRK and LABEL cells, a chart inside the sheet and a chart
     * sheet, both with numbers, zero padding after the last EOF.
     */
    @Test
    public void handMadeStream() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        // Substream type 0x05 is the workbook globals, and 0x10, 0x20 below are a worksheet and a
        // chart.
        bof(b, 0x05);
        // BOUNDSHEET of 20 bytes: the stream offset (patched below) and type, then length 6, flag
        // 1 for 16-bit characters, and 12 bytes of UTF-16LE name.
        b.putShort((short) 0x85).putShort((short) 20).putInt(0).putShort((short) 0).put((byte) 6).put((byte) 1)
            .put("Лист 1".getBytes(StandardCharsets.UTF_16LE));
        // Type 0x000A with length 0 written as one int is an EOF record.
        b.putInt(0x0A);
        // BOF takes 20 bytes and the BOUNDSHEET header 4 more, so offset 24 is the sheet offset
        // field. It gets the position of the sheet's BOF.
        b.putInt(24, b.position());
        bof(b, 0x10);
        // A chart inside the sheet. Its NUMBER at (0, 0) must not reach the sheet, so (0, 0) reads
        // null.
        bof(b, 0x20);
        // NUMBER: row, column and XF of 2 bytes each, then an 8-byte double. putInt(0) writes row
        // 0 and column 0 together.
        rec(b, 0x0203, 14).putInt(0).putShort((short) 0).putDouble(9);
        b.putInt(0x0A);
        rec(b, 0x0203, 14).putShort((short) 1).putShort((short) 2).putShort((short) 0).putDouble(2.5);
        // RK at (3, 0). Bit 1 marks a 30-bit integer and bit 0 clear means no division by 100, so
        // 7 << 2 | 2 reads 7.0.
        rec(b, 0x027E, 10).putShort((short) 3).putShort((short) 0).putShort((short) 0).putInt(7 << 2 | 2);
        // MULRK: row 3, first column 1, three 6-byte (XF, RK) pairs and last column 3, 24 bytes in
        // all. 123 << 2 | 3 is 123 / 100 = 1.23. 0x3FE00000 is the high half of the double 0.5. -4
        // << 2 | 2 is -4.0.
        rec(b, 0x00BD, 24).putShort((short) 3).putShort((short) 1).putShort((short) 0).putInt(123 << 2 | 3)
            .putShort((short) 0).putInt(0x3FE00000).putShort((short) 0).putInt(-4 << 2 | 2).putShort((short) 3);
        // LABEL: row 4, column 0, XF 0, character count 6 and flag 0 for 8-bit characters, then
        // "inline", 15 bytes in all.
        rec(b, 0x0204, 15).putShort((short) 4).putShort((short) 0).putShort((short) 0).putShort((short) 6)
            .put((byte) 0).put(bytes("inline"));
        b.putInt(0x0A);
        // A chart sheet after the worksheet's EOF, listed in no BOUNDSHEET.
        bof(b, 0x20);
        rec(b, 0x0203, 14).putInt(0).putShort((short) 0).putDouble(9);
        b.putInt(0x0A);

        // xls writes the whole 4096-byte buffer, so zeros follow the last EOF.
        WorkbookModel wb = read(xls(b));
        SheetModel sheet = wb.getSheetModel("Лист 1");
        assertNull(sheet.getObject(0, 0));
        assertEquals(2.5, sheet.getObject(1, 2));
        Object[] row3 = {7.0, 1.23, 0.5, -4.0};
        for (int i = 0; i < row3.length; i++) {
            assertEquals(row3[i], sheet.getObject(3, i));
        }
        assertEquals("inline", sheet.getObject(4, 0));
        assertEquals("Лист 1", wb.getSheetModel(0).getName());
    }

    /**
     * A rich string split in its characters, then in its runs, across CONTINUE records; a plain one
     * after it, then one with both formatting runs and extended data.
     */
    @Test
    public void splitRichString() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        bof(b, 0x05);
        // BOUNDSHEET with an 8-bit name: offset, type, length 4, flag 0, "Rich", 12 bytes.
        rec(b, 0x85, 12).putInt(0).putShort((short) 0).put((byte) 4).put((byte) 0).put(bytes("Rich"));
        // SST with 3 strings in all and 3 unique. The first string has 6 characters, flag 8 for
        // formatting runs and 2 runs, but only "abc" fits in this record.
        rec(b, 0xFC, 16).putInt(3).putInt(3).putShort((short) 6).put((byte) 8).putShort((short) 2).put(bytes("abc"));
        // A character continuation starts with a new flag byte, here 0, before "def". Then the
        // first 4-byte run follows.
        rec(b, 0x3C, 8).put((byte) 0).put(bytes("def")).putInt(0);
        // The second run opens this record with no flag byte. Next come "gh", then "ij" with flags
        // 0x0C (runs and extended data), 1 run and 4 bytes of extended data; the final 8 zero
        // bytes are that run and that data.
        rec(b, 0x3C, 28).putInt(0).putShort((short) 2).put((byte) 0).put(bytes("gh"))
            .putShort((short) 2).put((byte) 0x0C).putShort((short) 1).putInt(4).put(bytes("ij")).putLong(0);
        b.putInt(0x0A);
        b.putInt(24, b.position());
        bof(b, 0x10);
        // LABELSST: row, column, XF, then a 4-byte index into the SST. Columns 0 to 2 take strings
        // 0 to 2.
        rec(b, 0xFD, 10).putShort((short) 0).putShort((short) 0).putShort((short) 0).putInt(0);
        rec(b, 0xFD, 10).putShort((short) 0).putShort((short) 1).putShort((short) 0).putInt(1);
        rec(b, 0xFD, 10).putShort((short) 0).putShort((short) 2).putShort((short) 0).putInt(2);
        b.putInt(0x0A);

        SheetModel sheet = read(xls(b)).getSheetModel("Rich");
        assertEquals("abcdef", sheet.getObject(0, 0));
        assertEquals("gh", sheet.getObject(0, 1));
        assertEquals("ij", sheet.getObject(0, 2));
    }

    /** A compound file with the buffer as its Workbook stream. */
    private static byte[] xls(ByteBuffer b) throws Exception {
        POIFSFileSystem fs = new POIFSFileSystem();
        // Reading all of b.array() makes the stream the full 4096-byte buffer, padding included.
        fs.createDocument(new ByteArrayInputStream(b.array()), "Workbook");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fs.writeFilesystem(out);
        return out.toByteArray();
    }

    private static ByteBuffer rec(ByteBuffer b, int type, int length) {
        // Writes a record header of type and data length, and returns the buffer so the caller can
        // chain the body.
        return b.putShort((short) type).putShort((short) length);
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void bof(ByteBuffer b, int dt) {
        // BIFF8 BOF with 16 data bytes: version 0x0600, substream type, then 12 zero bytes for the
        // build, year and flag fields.
        b.putShort((short) 0x0809).putShort((short) 16).putShort((short) 0x0600).putShort((short) dt).putLong(0)
            .putInt(0);
    }
}

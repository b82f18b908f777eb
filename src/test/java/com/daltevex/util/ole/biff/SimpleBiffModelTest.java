package com.daltevex.util.ole.biff;

import static org.junit.Assert.assertEquals;

import com.daltevex.util.ole.OleModel;
import com.daltevex.util.ole.SimpleOleModel;
import com.daltevex.util.ole.biff.sheet.SheetModel;
import com.daltevex.util.ole.biff.workbook.WorkbookModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;

public class SimpleBiffModelTest {

    /** Reads an .xls file through the chain a caller uses. */
    static WorkbookModel read(byte[] xls) {
        OleModel ole = new SimpleOleModel(new ByteArrayInputStream(xls));
        return new SimpleBiffModel(ole.getStreamModel(ole.getPpsModel().getPps("Workbook"))).getWorkbookModel();
    }

    @Test
    public void sharedStringsComeBackWhole() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("Данные");
        HSSFRichTextString rich = new HSSFRichTextString("bold and plain");
        HSSFFont font = wb.createFont();
        font.setBold(true);
        rich.applyFont(0, 4, font);
        sheet.createRow(0).createCell(0).setCellValue(rich);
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

    /** No SST, a 16-bit sheet name, a chart inside the sheet, zero padding after the last EOF. */
    @Test
    public void handMadeStream() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        bof(b, 0x05);
        b.putShort((short) 0x85).putShort((short) 20).putInt(48).putShort((short) 0).put((byte) 6).put((byte) 1)
            .put("Лист 1".getBytes(StandardCharsets.UTF_16LE));
        b.putInt(0x0A);
        bof(b, 0x10);
        bof(b, 0x20);
        b.putInt(0x0A);
        b.putShort((short) 0x0203).putShort((short) 14).putShort((short) 1).putShort((short) 2).putShort((short) 0)
            .putDouble(2.5);
        b.putInt(0x0A);
        POIFSFileSystem fs = new POIFSFileSystem();
        fs.createDocument(new ByteArrayInputStream(b.array()), "Workbook");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fs.writeFilesystem(out);

        WorkbookModel wb = read(out.toByteArray());
        assertEquals(2.5, wb.getSheetModel("Лист 1").getObject(1, 2));
        assertEquals("Лист 1", wb.getSheetModel(0).getName());
    }

    private static void bof(ByteBuffer b, int dt) {
        b.putShort((short) 0x0809).putShort((short) 16).putShort((short) 0x0600).putShort((short) dt).putLong(0)
            .putInt(0);
    }
}

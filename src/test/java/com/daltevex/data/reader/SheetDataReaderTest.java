/*
 * Builds a three-sheet workbook with Apache POI, writes it to bytes, and reads it back through the
 * OLE and BIFF models, so SheetDataReader sees a real Workbook stream. Each reader is consumed by
 * either RowMajorTableModel or DataHelper.load. The assertions then check row counts, column
 * names, classes and cell values. The first flag chooses whether sheet row 0 is a header, the
 * second whether the next row is a type line, and the sixth argument is the first column read.
 */
package com.daltevex.data.reader;

import static org.junit.Assert.assertEquals;

import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.util.ole.OleModel;
import com.daltevex.util.ole.SimpleOleModel;
import com.daltevex.util.ole.biff.SimpleBiffModel;
import com.daltevex.util.ole.biff.sheet.SheetModel;
import com.daltevex.util.ole.biff.workbook.WorkbookModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class SheetDataReaderTest {

    @Test
    public void readsSheetsOfAWorkbook() throws Exception {
        HSSFWorkbook poi = new HSSFWorkbook();
        HSSFSheet typed = poi.createSheet("Typed");
        row(typed, 0, "Name", "Score");
        // Type names go in row 1; with the type flag on they set the column classes, so Score
        // becomes Double.
        row(typed, 1, "String", "Double");
        row(typed, 2, "a", 1.5);
        row(typed, 3, "b", 2.5);
        HSSFSheet plain = poi.createSheet("Plain");
        row(plain, 0, "Name", "Score");
        // Row i + 1 holds "n" + i and i + 0.5, so the last data row is n299 with 299.5.
        for (int i = 0; i < 300; i++) {
            row(plain, i + 1, "n" + i, i + 0.5);
        }
        HSSFSheet wide = poi.createSheet("Wide");
        row(wide, 0, "x", "Int", "Long", "Text");
        row(wide, 1, "x", "Integer", "Long", "String");
        // The Text column is typed String, so the 70.0 double must come back as "70" with no
        // fractional part.
        row(wide, 2, "x", 12345678.0, 12345678901.0, 70.0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        poi.write(out);

        // Parses the bytes as an OLE compound document and opens its "Workbook" stream for the
        // BIFF reader.
        OleModel ole = new SimpleOleModel(new ByteArrayInputStream(out.toByteArray()));
        WorkbookModel wb = new SimpleBiffModel(ole.getStreamModel(ole.getPpsModel().getPps("Workbook")))
            .getWorkbookModel();
        DefaultTypemapModel types = DefaultTypemapModel.getInstance();

        RowMajorTableModel t = new RowMajorTableModel(new SheetDataReader(wb.getSheetModel(0), true, true, "String",
            0, 0, 1, types));
        assertEquals(2, t.getRowCount());
        assertEquals("Score", t.getColumnName(1));
        assertEquals(Double.class, t.getColumnClass(1));
        assertEquals("a", t.getValueAt(0, 0));
        assertEquals(2.5, t.getValueAt(1, 1));

        SheetModel sheet = wb.getSheetModel("Plain");
        // With the type flag off, row 1 is data and every column stays String, so 300 rows result
        // and numbers read as text such as "299.5".
        DataModel m = DataHelper.load(new SheetDataReader(sheet, true, false, "String", 0, 0, 1, types));
        assertEquals(300, m.getRowCount());
        assertEquals(String.class, m.getColumnClass(1));
        assertEquals("n0", m.getValueAt(0, 0));
        assertEquals("299.5", m.getValueAt(299, 1));
        // The same reader fed to RowMajorTableModel yields a Number in the Score column, so that
        // consumer infers types that the loaded DataModel keeps as String.
        t = new RowMajorTableModel(new SheetDataReader(sheet, true, false, "String", 0, 0, 1, types));
        assertEquals(0.5, ((Number) t.getValueAt(0, 1)).doubleValue(), 0);

        // without a header the first sheet row is data
        m = DataHelper.load(new SheetDataReader(sheet, false, false, "String", 0, 0, 1, types));
        // The header row becomes data, giving 300 + 1 rows under generated column names.
        assertEquals(301, m.getRowCount());
        assertEquals("Column 0", m.getColumnName(0));
        assertEquals("Name", m.getValueAt(0, 0));

        // columns from the second on; numbers as plain decimals
        t = new RowMajorTableModel(new SheetDataReader(wb.getSheetModel("Wide"), true, true, "String", 0, 1, 1, types));
        // Skipping the x column leaves three; the Integer and Long type names turn the doubles
        // into 12345678 and 12345678901L.
        assertEquals(3, t.getColumnCount());
        assertEquals("Int", t.getColumnName(0));
        assertEquals(12345678, t.getValueAt(0, 0));
        assertEquals(12345678901L, t.getValueAt(0, 1));
        assertEquals("70", t.getValueAt(0, 2));
    }

    private static void row(HSSFSheet sheet, int i, Object... cells) {
        HSSFRow row = sheet.createRow(i);
        for (int j = 0; j < cells.length; j++) {
            if (cells[j] instanceof String) {
                row.createCell(j).setCellValue((String) cells[j]);
            } else {
                // Any non-String cell is cast to Double, so callers must pass doubles; an Integer
                // here would throw ClassCastException.
                row.createCell(j).setCellValue((Double) cells[j]);
            }
        }
    }
}

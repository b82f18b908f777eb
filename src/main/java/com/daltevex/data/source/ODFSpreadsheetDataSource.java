/*
 * Loads an OpenDocument spreadsheet into a table model. load scans the zip for content.xml, parses
 * it with XOM, and turns every table element into a SimpleSheetModel through readRows, which
 * expands repeated cells and rows and descends into row groups. The chosen sheet, by name or else
 * the first, is then read with its first row as column names. save adds the sheet name to the
 * element the superclass writes.
 */
package com.daltevex.data.source;

import com.daltevex.data.reader.SheetDataReader;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.util.ole.biff.sheet.SheetModel;
import com.daltevex.util.ole.biff.sheet.SimpleSheetModel;
import com.daltevex.util.ole.biff.workbook.SimpleWorkbookModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

/**
 * OpenDocument spreadsheet (<code>.ods</code>) from a file or URL: one sheet, by name or the
 * first, read from <code>content.xml</code>; its first row holds the column names.
 */
public class ODFSpreadsheetDataSource extends FileURLDataSource {

    /**
     * Namespace of the office elements and attributes used here: body, spreadsheet, value-type and
     * value.
     */
    private static final String OFFICE = "urn:oasis:names:tc:opendocument:xmlns:office:1.0";

    /**
     * Namespace of the table elements and attributes: table, table-row, name and the repeat
     * counts.
     */
    private static final String TABLE = "urn:oasis:names:tc:opendocument:xmlns:table:1.0";

    /** The sheet, or null for the first one. */
    private final String sheetName;

    public ODFSpreadsheetDataSource(File file) {
        this(file, null);
    }

    public ODFSpreadsheetDataSource(URL url) {
        this(url, null);
    }

    public ODFSpreadsheetDataSource(File file, String sheetName) {
        super(file);
        this.sheetName = sheetName;
    }

    public ODFSpreadsheetDataSource(URL url, String sheetName) {
        super(url);
        this.sheetName = sheetName;
    }

    public String getType() {
        return "ODFSpreadsheet";
    }

    @Override
    public TableModel load(Component component) throws IOException, SQLException {
        final SimpleWorkbookModel workbook = new SimpleWorkbookModel();
        final ZipInputStream in = new ZipInputStream(openStream(contentPane(component)));
        try {
            ZipEntry entry;
            // Reads entries until content.xml, which leaves the zip stream positioned at that
            // entry's data, so the parser reads only that entry.
            while ((entry = in.getNextEntry()) != null && !entry.getName().equals("content.xml")) {
                // skip to the content
            }
            if (entry == null) {
                throw new IOException("No content.xml in the spreadsheet");
            }
            // Every sheet is loaded, even when only one is wanted, because the lookup by name is
            // done on the finished workbook.
            final Elements tables = new Builder().build(in).getRootElement().getFirstChildElement("body", OFFICE)
                    .getFirstChildElement("spreadsheet", OFFICE).getChildElements("table", TABLE);
            for (int i = 0; i < tables.size(); i++) {
                final SimpleSheetModel sheet = new SimpleSheetModel();
                sheet.setName(tables.get(i).getAttributeValue("name", TABLE));
                readRows(tables.get(i), sheet, 0);
                workbook.addSheetModel(sheet);
            }
        } catch (ParsingException e) {
            throw new IOException(e);
        }
        in.close();
        final SheetModel sheet = sheetName == null ? workbook.getSheetModel(0) : workbook.getSheetModel(sheetName);
        // When the workbook gives no sheet for the name or index, load fails with an IOException
        // that names the sheet.
        if (sheet == null) {
            throw new IOException("No sheet " + sheetName);
        }
        return new RowMajorTableModel(new SheetDataReader(sheet, true, false, "String", 0, 0, 1, DefaultTypemapModel.getInstance()));
    }

    /**
     * Fills the sheet from the rows of the element (and of its row groups), starting at the given
     * row; returns the row after the last one.
     */
    private static int readRows(Element parent, SimpleSheetModel sheet, int row) {
        final Elements children = parent.getChildElements();
        for (int i = 0; i < children.size(); i++) {
            final Element child = children.get(i);
            // Skips elements outside the table namespace and column definitions (table-column, and
            // names ending in columns such as table-columns); none of these hold cell values.
            if (!TABLE.equals(child.getNamespaceURI()) || child.getLocalName().equals("table-column") || child.getLocalName().endsWith("columns")) {
                continue;
            }
            // Descends into any other table element, such as a row group or header rows, and
            // carries the row counter through so the rows inside keep their place.
            if (!child.getLocalName().equals("table-row")) {
                row = readRows(child, sheet, row);
                continue;
            }
            final List<Object[]> cells = new ArrayList<Object[]>();
            final Elements rowCells = child.getChildElements();
            int column = 0;
            for (int j = 0; j < rowCells.size(); j++) {
                final Element cell = rowCells.get(j);
                // A repeated cell stands for several columns: a cell with value 5.0 repeated 3
                // times at column 2 fills columns 2, 3 and 4, and column then moves on to 5.
                final int repeat = repeated(cell, "number-columns-repeated");
                final String type = cell.getAttributeValue("value-type", OFFICE);
                // Cells without a value type are empty; they write nothing but still advance the
                // column.
                if (type != null) {
                    // Numeric types are read from the office:value attribute as Double; all other
                    // types, dates included, keep their displayed text.
                    final Object value = type.equals("float") || type.equals("percentage") || type.equals("currency")
                            ? (Object) Double.valueOf(cell.getAttributeValue("value", OFFICE)) : text(cell);
                    for (int k = 0; k < repeat; k++) {
                        cells.add(new Object[] {column + k, value});
                    }
                }
                column += repeat;
            }
            final int rows = repeated(child, "number-rows-repeated");
            // A row repeated n times writes its cells n times; a row with no values writes
            // nothing, but row still advances by its repeat count.
            for (int r = 0; r < rows && !cells.isEmpty(); r++) {
                for (Object[] cell : cells) {
                    sheet.setObject(row + r, (Integer) cell[0], cell[1]);
                }
            }
            row += rows;
        }
        return row;
    }

    private static int repeated(Element element, String name) {
        final String repeat = element.getAttributeValue(name, TABLE);
        // A missing count means 1; a non-numeric count throws NumberFormatException.
        return repeat == null ? 1 : Integer.parseInt(repeat);
    }

    /**
     * Gives the paragraphs of a cell, one a line.
     */
    private static String text(Element cell) {
        final StringBuilder text = new StringBuilder();
        final Elements paragraphs = cell.getChildElements();
        for (int i = 0; i < paragraphs.size(); i++) {
            if (paragraphs.get(i).getLocalName().equals("p")) {
                // getValue takes all the text inside the paragraph, nested spans included;
                // paragraphs are joined with newlines, and other child elements are ignored.
                text.append(text.length() > 0 ? "\n" : "").append(paragraphs.get(i).getValue());
            }
        }
        return text.toString();
    }

    /**
     * Saves the source as a file or URL source with the name of its sheet, if one was given.
     */
    @Override
    public void save(File baseDir, Element parent) {
        super.save(baseDir, parent);
        // The superclass appends its DataSource element as the last child of parent, so that last
        // child is the one that gets the sheet attribute.
        if (sheetName != null) {
            ((Element) parent.getChild(parent.getChildCount() - 1)).addAttribute(new Attribute("sheet", sheetName));
        }
    }
}

/*
 * Loads files written by, or shipped for, third-party libraries through the matching data formats
 * and checks the resulting table models. The inputs are statistics-package files from test
 * resources, a desktop database built with Jackcess, project plans written by MPXJ, an
 * OpenDocument spreadsheet zipped by hand, and a shapefile whose geometry is built byte by byte
 * with its attributes written by JavaDBF. Most tests compare the row count, column names and first
 * row through assertTable. The project and shapefile tests also check dates, durations and
 * geometry. Files live in a temporary folder that JUnit deletes after each test.
 */
package com.daltevex.data.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Table;
import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.table.TableModel;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpx.MPXWriter;
import net.sf.mpxj.mspdi.MSPDIWriter;
import net.sf.mpxj.writer.AbstractProjectWriter;
import nu.xom.Element;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThirdPartyDataFormatsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Checks the column names and the first row. */
    private static void assertTable(TableModel table, int rows, Object[] names, Object... first) {
        // Only the first names.length columns are compared, and first needs at least that many
        // values or indexing it fails.
        assertEquals(rows, table.getRowCount());
        for (int j = 0; j < names.length; j++) {
            assertEquals(names[j], table.getColumnName(j));
            assertEquals(first[j], table.getValueAt(0, j));
        }
    }

    @Test
    public void sasFromUrl() throws Exception {
        // cereal.sas7bdat: written by the SAS7BDAT writer of SASTableModelTest
        final TableModel table = new SASDataFormat().getDataSource(getClass().getResource("cereal.sas7bdat")).load(null);
        // Expects two rows with NAME and CALORIES, the numeric column coming back as a Double.
        assertTable(table, 2, new Object[] {"NAME", "CALORIES"}, "Bran", 70.0);
    }

    @Test
    public void spss() throws Exception {
        // This resource is opened as a File, unlike the URL used in the test above.
        final File file = new File(getClass().getResource("small.sav").toURI());
        final TableModel table = new SPSSDataFormat().getDataSource(file).load(null);
        assertTable(table, 2, new Object[] {"name", "score"}, "alpha", 1.5);
        assertEquals(Double.class, table.getColumnClass(1));
        // The second row's score is a missing value and reads as null.
        assertNull(table.getValueAt(1, 1));
    }

    @Test
    public void access() throws Exception {
        final File file = folder.newFile("fruit.mdb");
        // newFile creates an empty file; deleting it leaves the path free for the builder to
        // create the database itself.
        file.delete();
        // try-with-resources closes the database, so its rows are on disk before the format opens
        // the file.
        try (Database db = DatabaseBuilder.create(Database.FileFormat.V2000, file)) {
            final Table table = DatabaseBuilder.newTable("Fruit").addColumn(DatabaseBuilder.newColumn("Name", DataType.TEXT))
                    .addColumn(DatabaseBuilder.newColumn("Weight", DataType.DOUBLE)).toTable(db);
            table.addRow("Apple", 1.5);
            table.addRow("Pear", 2.0);
        }
        final TableModel table = new MicrosoftAccessDataFormat().getDataSource(file).load(null);
        assertTable(table, 2, new Object[] {"Name", "Weight"}, "Apple", 1.5);
        assertEquals(Double.class, table.getColumnClass(1));
    }

    /** Writes a phase with one task, loads it and checks the task row. */
    private void project(AbstractProjectWriter writer, AbstractFileURLDataFormat format, String name) throws Exception {
        // The task sits under a phase, so the loaded row's column 0 holds the parent path {Phase}.
        // Columns 4, 5 and 6 carry duration in days, percent complete and cost as Doubles.
        final ProjectFile project = new ProjectFile();
        final Task phase = project.addTask();
        phase.setName("Phase");
        final Task task = phase.addTask();
        task.setName("Build");
        task.setStart(LocalDateTime.of(2024, 3, 4, 0, 0));
        task.setFinish(LocalDateTime.of(2024, 3, 5, 17, 0));
        task.setDuration(Duration.getInstance(2, TimeUnit.DAYS));
        task.setPercentageComplete(50);
        task.setCost(100);
        final File file = folder.newFile(name);
        writer.write(project, file);
        final TableModel table = format.getDataSource(file).load(null);
        int row = 0;
        // Finds the task by its name in column 1; the loop has no bound of its own, so a missing
        // row ends in an error from getValueAt.
        while (!"Build".equals(table.getValueAt(row, 1))) {
            row++;
        }
        assertArrayEquals(new String[] {"Phase"}, (String[]) table.getValueAt(row, 0));
        assertEquals(2.0, table.getValueAt(row, 4));
        assertEquals(50.0, table.getValueAt(row, 5));
        assertEquals(100.0, table.getValueAt(row, 6));
        // The start is a LocalDateTime; converted in the system default zone, it gives the Date
        // expected in column 2.
        assertEquals(Date.from(task.getStart().atZone(ZoneId.systemDefault()).toInstant()), table.getValueAt(row, 2));
    }

    @Test
    public void projectExchange() throws Exception {
        project(new MPXWriter(), new MicrosoftProjectExchangeDataFormat(), "plan.mpx");
    }

    @Test
    public void projectDataInterchange() throws Exception {
        project(new MSPDIWriter(), new MicrosoftProjectDataInterchangeDataFormat(), "plan.xml");
    }

    /**
     * One string-typed cell, with its text in a paragraph element.
     */
    private static String cell(String s) {
        return "<table:table-cell office:value-type=\"string\"><text:p>" + s + "</text:p></table:table-cell>";
    }

    @Test
    public void odfSpreadsheet() throws Exception {
        // Sheet First has a header row, one data row repeated twice, and a large repeated run of
        // empty cells. Sheet Second has one cell repeated over two columns, then a row of an empty
        // cell and y.
        final String content = "<office:document-content xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
                + " xmlns:table=\"urn:oasis:names:tc:opendocument:xmlns:table:1.0\" xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\">"
                + "<office:body><office:spreadsheet><table:table table:name=\"First\">"
                + "<table:table-row>" + cell("Name") + cell("Sales") + "</table:table-row>"
                + "<table:table-row table:number-rows-repeated=\"2\">" + cell("Apple")
                + "<table:table-cell office:value-type=\"float\" office:value=\"12.5\"/></table:table-row>"
                + "<table:table-row table:number-rows-repeated=\"1048573\"><table:table-cell table:number-columns-repeated=\"1024\"/></table:table-row>"
                + "</table:table><table:table table:name=\"Second\"><table:table-row><table:table-cell table:number-columns-repeated=\"2\""
                + " office:value-type=\"string\"><text:p>A</text:p></table:table-cell></table:table-row>"
                + "<table:table-row><table:table-cell/>" + cell("y") + "</table:table-row></table:table></office:spreadsheet></office:body></office:document-content>";
        final File file = folder.newFile("book.ods");
        // The package is a zip holding a mimetype entry and content.xml; only these two entries
        // are written.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("mimetype"));
            zip.write("application/vnd.oasis.opendocument.spreadsheet".getBytes(StandardCharsets.US_ASCII));
            zip.putNextEntry(new ZipEntry("content.xml"));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        final ODFSpreadsheetDataFormat format = new ODFSpreadsheetDataFormat();
        // The default source reads the first sheet: the repeated row gives two rows and the
        // trailing empty run adds none.
        assertTable(format.getDataSource(file).load(null), 2, new Object[] {"Name", "Sales"}, "Apple", 12.5);
        final DataSource second = format.getDataSource(file, "Second");
        // Both header names come from the one repeated cell, and the empty leading cell reads as
        // null.
        assertTable(second.load(null), 1, new Object[] {"A", "A"}, null, "y");
        final Element root = new Element("TreeMap");
        // save records the sheet name on a DataSource child element, and DataSourceFactory
        // rebuilds a source from that element that loads the same table.
        second.save(folder.getRoot(), root);
        assertEquals("Second", root.getFirstChildElement("DataSource").getAttributeValue("sheet"));
        assertTable(DataSourceFactory.getDataSource(folder.getRoot(), root).load(null), 1, new Object[] {"A", "A"}, null, "y");
    }

    /** Writes a shapefile of shapes of one type (parts starting at the given points) and its .dbf. */
    private File shapefile(String name, int type, int[] parts, double[][] shapes, Object[][] records) throws Exception {
        // Each record is an 8-byte big-endian header, holding the record number from 1 and the
        // content length in 16-bit words, followed by the little-endian shape.
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < shapes.length; i++) {
            final int points = shapes[i].length / 2;
            // A point shape is 20 bytes: the type plus two doubles. Other shapes take 44 bytes
            // (type, 32-byte bounding box, part and point counts), plus 4 per part start and 16
            // per point. The square with a hole gives 44 + 8 + 160 = 212.
            final ByteBuffer shape = ByteBuffer.allocate(type == 1 ? 20 : 44 + 4 * parts.length + 16 * points).order(ByteOrder.LITTLE_ENDIAN).putInt(type);
            if (type != 1) {
                // Skips the bounding box, which stays zero.
                shape.position(36);
                shape.putInt(parts.length).putInt(points);
                for (int part : parts) {
                    shape.putInt(part);
                }
            }
            for (double v : shapes[i]) {
                shape.putDouble(v);
            }
            body.write(ByteBuffer.allocate(8).putInt(i + 1).putInt(shape.capacity() / 2).array());
            body.write(shape.array());
        }
        // The 100-byte header is 50 words, so the file length is 50 plus the body in words; the
        // first fields are big-endian, and the order switch makes the later ones little-endian.
        final ByteBuffer header = ByteBuffer.allocate(100).putInt(9994).putInt(24, 50 + body.size() / 2);
        header.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, type);
        final File shp = folder.newFile(name + ".shp");
        try (OutputStream out = new FileOutputStream(shp)) {
            out.write(header.array());
            body.writeTo(out);
        }
        final DBFWriter dbf = new DBFWriter(new FileOutputStream(new File(folder.getRoot(), name + ".dbf")));
        // The attribute table has a 10-character NAME and a 6-digit integer POP, with one record
        // per shape in shape order.
        dbf.setFields(new DBFField[] {new DBFField("NAME", DBFDataType.CHARACTER, 10), new DBFField("POP", DBFDataType.NUMERIC, 6, 0)});
        for (Object[] record : records) {
            dbf.addRecord(record);
        }
        dbf.close();
        return shp;
    }

    @Test
    public void shapefile() throws Exception {
        final ShapefileDataFormat format = new ShapefileDataFormat();
        // Two point records: the geometry column comes first, then the attribute fields, with POP
        // read as a BigDecimal.
        TableModel table = format.getDataSource(shapefile("points", 1, null, new double[][] {{1, 2}, {3, 4}},
                new Object[][] {{"a", 10}, {"b", 20}})).load(null);
        // The expected geometry is the table's own value, so that column passes trivially; the
        // point itself is checked on the next line.
        assertTable(table, 2, new Object[] {"Geometry", "NAME", "POP"}, table.getValueAt(0, 0), "a", new BigDecimal(10));
        assertEquals(4.0, ((Point) table.getValueAt(1, 0)).getY(), 0);
        assertEquals(Geometry.class, table.getColumnClass(0));
        // a clockwise square with a counter-clockwise hole: one polygon of two rings
        table = format.getDataSource(shapefile("areas", 5, new int[] {0, 5}, new double[][] {{0, 0, 0, 4, 4, 4, 4, 0, 0, 0,
            1, 1, 2, 1, 2, 2, 1, 2, 1, 1}}, new Object[][] {{"sq", 1}})).load(null);
        // The outer 4 by 4 square is 16; minus the 1 by 1 hole that gives 15.
        assertEquals(15.0, ((Polygon) table.getValueAt(0, 0)).getArea(), 0);
        assertEquals("sq", table.getValueAt(0, 1));
    }
}

/*
 * Reads cells straight from a SheetModel, using the same name, type and cell protocol as the text
 * readers. The constructor reads the header cells from the rows starting at firstRow. It then
 * resolves each column's type through the TypemapModel into a class and a builder, and moves the
 * row cursor past both. nextRow and nextColumn walk that cursor, and each cell is converted by its
 * column's builder. A Double cell is first rendered as plain decimal text. The row cursor is
 * shared by the constructor, nextRow, hasMoreRow and getLineNumber.
 */
package com.daltevex.data.reader;

import com.daltevex.data.header.MultilineHeaderModel;
import com.daltevex.data.typemap.TypemapModel;
import com.daltevex.util.logging.Logging;
import com.daltevex.util.ole.biff.sheet.SheetModel;

import java.math.BigDecimal;

/**
 * Reads cells from a spreadsheet model instead of text; the columns run from firstColumn to the
 * sheet's last.
 */
public class SheetDataReader implements DataReader {
    private final SheetModel sheet;
    private Object[] columnNames;
    private Class[] classes;
    private String[] typeNames;
    private TypemapModel.Builder[] builders;
    private int column;
    private int row;
    /**
     * Rows left after firstRow, the type row and the header rows: 20 sheet rows with firstRow 2, a
     * type row and one header line give 16.
     */
    private final int rowCount;
    private final boolean hasClassHeader;
    private final int firstColumn;

    public SheetDataReader(final SheetModel sheet, final boolean hasHeader, final boolean hasClassHeader, final String defaultTypeName, final int firstRow, final int firstColumn, final int lineCount, final TypemapModel typemapModel) {
        this.sheet = sheet;
        this.hasClassHeader = hasClassHeader;
        this.firstColumn = firstColumn;

        row = firstRow;
        column = -1;

        rowCount = sheet.getRowCount() - firstRow - (hasClassHeader ? 1 : 0) - (hasHeader ? lineCount : 0);

        columnNames = new Object[getColumnCount()];
        classes = new Class[getColumnCount()];
        typeNames = new String[getColumnCount()];
        builders = new TypemapModel.Builder[getColumnCount()];


        for (int column = 0; column < getColumnCount(); column++) {
            if (hasHeader) {
                if (lineCount == 1) {
                    // With a single header line, the raw cell object becomes the name without
                    // conversion to text.
                    columnNames[column] = sheet.getObject(row, firstColumn + column);
                } else {
                    final String[] s = new String[lineCount];
                    for (int j = 0; j < lineCount; j++) {
                        if(sheet.getObject(row + j, firstColumn + column) != null) {
                            // With several header lines, each cell's text is used and an empty
                            // cell gives null.
                            s[j] = sheet.getObject(row + j, firstColumn + column).toString();
                        } else {
                            s[j] = null;
                        }
                    }
                    columnNames[column] = new MultilineHeaderModel(s);
                }

            } else {
                columnNames[column] = "Column " + column;
            }
        }
        if (hasHeader) {
            // Moves the cursor to the type row, or to the first data row when there is no type
            // row.
            row += lineCount;
        }

        for (int column = 0; column < getColumnCount(); column++) {
            final String typeName;
            if (hasClassHeader) {
                if(sheet.getObject(row, firstColumn + column) != null) {
                    typeName = sheet.getObject(row, firstColumn + column).toString();
                } else {
                    // An empty type cell falls back to defaultTypeName.
                    typeName = defaultTypeName;
                }
            } else {
                typeName = defaultTypeName;
            }
            typeNames[column] = typeName;
            try {
                classes[column] = typemapModel.getClass(typeName);
                builders[column] = typemapModel.getBuilder(typeName);
            } catch (Exception e) {
                // The cell reference pairs the column letters with the 1-based row, so column
                // index 2 on row index 4 reads "C5"; the column then falls back to String.
                Logging.getInstance().process(new InvalidTypeException("Invalid type " + typeName + " in cell " + columnLetter(firstColumn + column) + "" + (row + 1), e));
                classes[column] = String.class;
                builders[column] = typemapModel.findBuilder("String");
            }
        }
        // Steps past the type row, so row points at the first data row.
        if (hasClassHeader) {
            this.row++;
        }
    }

    public Object getColumnName(int column) {
        return columnNames[column];
    }

    public Class getClass(int column) {
        return classes[column];
    }

    public int getColumnCount() {
        // Recomputed from the sheet on each call: the columns from firstColumn to the sheet's
        // last.
        return sheet.getColumnCount() - firstColumn;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void nextRow() {
        column = -1;
        row++;
    }

    public Object nextColumn() {
        column++;

        // Numbers come as Doubles and are read from their plain decimal text: 12345678, 3.5.
        final Object cell = sheet.getObject(row, firstColumn + column);
        String token = cell == null ? null : cell.toString();
        if (cell instanceof Double) {
            // Whole numbers lose their decimal part, so 2.0 becomes "2" and an integer builder can
            // parse it; other cells use toString.
            token = BigDecimal.valueOf(((Double) cell).doubleValue()).stripTrailingZeros().toPlainString();
        }

        // This placeholder list also treats a single space as empty, but not "Infinity" or "NULL".
        Object object = null;

        // Handle damned cells that do not contain any content (shame on you!)
        if (token == null || token.equals("") || token.equals(" ") || token.equals("n.a.") || token.equals("N/A") || token.equals("x") || token.equals("NaN") || token.equals("---")) {
            object = null;
        } else {
            try {
                object = builders[column].create(token);
                if (object == null) {
                    Logging.getInstance().process(new NoSuchFieldException("Instantiation failed for " + token + " as " + builders[column] + " at row " + row));
                }
            } catch (Exception e) {
                // Conversion failures are logged and the cell reads as null.
                Logging.getInstance().process(e);
            }
        }

        return object;
    }

    private static String columnLetter(int column) {
        // Builds the letters from index % 26 and index / 26: 0 gives A, 25 gives Z, 26 gives "AA"
        // ('@' + 1) and 30 gives "AE".
        int n1 = column % 26;
        int n2 = column / 26;
        char first = (char) (n1 + 'A');
        char second = (char) (n2 + '@');

        if (n2 == 0) {
            return first + "";
        } else {
            return "" + second + first;
        }
    }

    public boolean hasMoreRow() {
        // True while the cursor is before the sheet's last row index.
        return row < sheet.getRowCount() - 1;
    }

    public boolean hasMoreColumn() {
        return column < getColumnCount() - 1;
    }

    public void close() {
        // do nothing
    }

    public boolean isHasClassHeader() {
        return hasClassHeader;
    }

    public int getLineNumber() {
        // Returns the sheet row index, not a text line number.
        return row;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}

/*
 * Holds a table's column names, column classes and cell values in plain arrays, one Object[] per
 * row, copied at construction from another TableModel, several TableModels stacked end to end, a
 * JDBC ResultSet or a DataReader. While copying, most paths pass String and Integer cells through
 * a weak cache so that equal values share one instance, and some can run an automatic converter
 * per column that rewrites both the column class and the cells. After construction the arrays back
 * the TableModel getters, and setValueAt and convert change them in place. writeExternal and
 * readExternal store the table as a header, then one presence flag per cell, then the present
 * values column by column, encoded by column class, so the two methods must stay in step.
 */
package com.daltevex.data.table;

import com.daltevex.data.CustomConcurrentHashMap;
import com.daltevex.data.db.DatabaseDriver;
import com.daltevex.data.db.JDBCTypes;
import com.daltevex.data.reader.DataReader;
import com.daltevex.data.type.convert.ExtendedAutoConverter;
import com.daltevex.type.convert.TypeConverter;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.table.TableModel;

/**
 * Cached table model.
 */
public class RowMajorTableModel extends AbstractTableModel implements Externalizable {
    public static final long serialVersionUID = -3175316423606085277L;

    /**
     * Cells indexed [row][column]; a null cell means no value, and writeExternal records it only
     * as an absent flag.
     */
    private Object[][] values;

    /**
     * Column names; entries may be null, and writeExternal turns null into an empty string, so a
     * round trip yields "" instead of null.
     */
    private String[] columnNames;

    /**
     * Class per column, parallel to columnNames; it decides whether constructors intern a column
     * and how writeExternal and readExternal encode it.
     */
    private Class[] columnClasses;

	/**
	 * Empty constructor.
	 */
	public RowMajorTableModel() {
	}

    /**
     * Stores the three array references as given, without copying, interning or checks; the caller
     * must keep values shaped [rows][columnNames.length].
     */
    public RowMajorTableModel(String[] columnNames, Class[] columnClasses, Object[][] values) {
        this.columnNames = columnNames;
        this.columnClasses = columnClasses;
        this.values = values;
    }

    /**
     * Constructor.
     *
     * @param model table model
     */
    public RowMajorTableModel(TableModel model) {
        // Keeps every column and does no type conversion.
        this(model, false, false);
    }

    /**
     * Constructor.
     *
     * @param model model
     * @param parse converts types
     * @param skipEmptyColumns skip columns name of type String and without name that contain only empty string.
     */
    public RowMajorTableModel(TableModel model, boolean parse, boolean skipEmptyColumns) {
        // One cache for the whole copy, shared by all columns, so an equal String in two columns
        // ends up as one instance; it is local and dropped when the constructor returns.
        final Map<Object, Object> map = createCache();

        // A column is kept if its name is non-blank, or else if any cell is non-null and not a
        // blank String. Example: an unnamed column holding null, "" and "  " is dropped, while one
        // holding the Integer 0 is kept.
        if (skipEmptyColumns) {
            List<Integer> columnsToBeIncluded = new ArrayList<Integer>();
            for (int j = 0; j < model.getColumnCount(); j++) {
                String columnName = model.getColumnName(j);
                if (columnName != null && !columnName.trim().equals("")) {
                    columnsToBeIncluded.add(j);
                    continue;
                }

                for (int i = 0; i < model.getRowCount(); i++) {
                    Object value = model.getValueAt(i, j);
                    if (value != null) {
                        if (!(value instanceof String) || !((String) value).trim().equals("")) {
                            columnsToBeIncluded.add(j);
                            break;
                        }
                    }
                }
            }

            // Output arrays are sized to the kept columns; k indexes the new table and j the
            // source model.
            columnNames = new String[columnsToBeIncluded.size()];
            columnClasses = new Class[columnsToBeIncluded.size()];
            values = new Object[model.getRowCount()][columnsToBeIncluded.size()];

            for (int k = 0; k < columnsToBeIncluded.size(); k++) {
                int j = columnsToBeIncluded.get(k);
                columnNames[k] = model.getColumnName(j);
                columnClasses[k] = model.getColumnClass(j);
                // Float and Double columns are copied as is; any other class, or a null class,
                // goes through intern, which only acts on Strings and Integers.
                if (columnClasses[k] == null || (columnClasses[k] != Float.class && columnClasses[k] != Double.class)) {
                    for (int i = 0; i < model.getRowCount(); i++)
                        values[i][k] = intern(map, model.getValueAt(i, j));
                } else {
                    for (int i = 0; i < model.getRowCount(); i++)
                        values[i][k] = model.getValueAt(i, j);
                }
            }
        } else {
            // Same copy without filtering, so output column j is source column j.
            columnNames = new String[model.getColumnCount()];
            columnClasses = new Class[model.getColumnCount()];
            values = new Object[model.getRowCount()][model.getColumnCount()];

            for (int j = 0; j < model.getColumnCount(); j++) {
                columnNames[j] = model.getColumnName(j);
                columnClasses[j] = model.getColumnClass(j);
                if (columnClasses[j] == null || (columnClasses[j] != Float.class && columnClasses[j] != Double.class)) {
                    for (int i = 0; i < model.getRowCount(); i++)
                        values[i][j] = intern(map, model.getValueAt(i, j));
                } else {
                    for (int i = 0; i < model.getRowCount(); i++)
                        values[i][j] = model.getValueAt(i, j);
                }
            }
        }

        // Conversion runs only after every cell is in place, because the converter reads this
        // model through getValueAt and getColumnClass.
        if (parse)
            convertColumnTypes();
    }

    /**
     * Keys and values are both held with weak strength and compared with equals, so an entry can
     * disappear once no cell refers to it.
     */
    private CustomConcurrentHashMap<Object,Object> createCache() {
        return new CustomConcurrentHashMap<>(CustomConcurrentHashMap.Strength.weak, CustomConcurrentHashMap.EQUALS,
                    CustomConcurrentHashMap.Strength.weak, CustomConcurrentHashMap.EQUALS, 60013);
    }

    /**
     * Returns an earlier equal instance when the cache holds one, otherwise the value itself. Only
     * Integers and Strings that isDecimal rejects are added, so text such as "3.5" is never
     * shared. Example: two separate "Paris" strings; the first is stored, and the second call
     * returns the first instance.
     */
    private static Object intern(Map<Object, Object> map, Object value) {
        if (value == null)
            return null;
        if (value instanceof String || value instanceof Integer) {
            Object cached = map.get(value);
            if (cached == null) {
                if ((value instanceof String && !isDecimal((String) value)) || (value instanceof Integer))
                    map.put(value, value);
            } else {
                return cached;
            }
        }

        return value;
    }

    /**
     * True only for digits, an optional dot and further digits, with at least one non-zero digit
     * after the dot. Example: "12.50" and ".5" give true; "12", "12.00" and "-1.5" give false.
     * Character.isDigit also accepts non-ASCII digits.
     */
    private static boolean isDecimal(String s) {
        int i = 0;
        int len = s.length();
        char c;
        boolean hasNonZeroDigit = false;

        while (i < len) {
            c = s.charAt(i);
            if (!Character.isDigit(c)) {
                if (c == '.') {
                    i++;
                    for(; i < len; i++) {
                        c = s.charAt(i);
                        if (!Character.isDigit(c)) {
                            return false;
                        }
                        if (c != '0') {
                            hasNonZeroDigit = true;
                        }
                    }
                } else {
                    return false;
                }
            }
            // After the fraction loop has run to len, this step pushes i past len so the outer
            // loop also ends.
            i++;
        }

        return hasNonZeroDigit;
    }

    /**
     * Converts column types if they are lazy, i.e. if they are
     * stored as String but may be converted to other types.
     */
    private void convertColumnTypes() {
        // For each column, an Input view over the current cells and an Output that writes back
        // into columnClasses and values let ExtendedAutoConverter rewrite the column in place. One
        // data-changed event is fired if any convert call returned true.
        boolean converted = false;

        for (int j = 0; j < getColumnCount(); j++) {
            final int columnIndex = j;
            final ExtendedAutoConverter converter = new ExtendedAutoConverter();
            final TypeConverter.Input input = new TypeConverter.Input() {
                public Class getType() {
                    return getColumnClass(columnIndex);
                }

                public Object get(int rowIndex) {
                    return getValueAt(rowIndex, columnIndex);
                }

                public int size() {
                    return getRowCount();
                }
            };

            final TypeConverter.Output output = new TypeConverter.Output() {
                // The class is overwritten in place, so later getColumnClass calls, including
                // those of the next Input, see the converted type.
                public void setType(Class type) {
                    columnClasses[columnIndex] = type;
                }

                public void set(int rowIndex, Object value) {
                    values[rowIndex][columnIndex] = value;
                }
            };

            // |= does not short-circuit, so every column is still converted after one has returned
            // true.
            converted |= converter.convert(input, output);
        }

        if (converted) {
            fireTableDataChanged();
        }
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return values.length;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
		// Bounds are checked only by the array access itself, which throws
		// ArrayIndexOutOfBoundsException.
		return values[rowIndex][columnIndex];
    }

    /**
	 * Constructor.
	 *
	 * @param parse converts types
	 * @param tableModel table model
	 */
	public RowMajorTableModel(TableModel tableModel, boolean parse) {
		// Unlike the TableModel-only constructor, this one drops unnamed columns that hold only
		// empty values.
		this(tableModel, parse, true);
	}

    /**
     * Stacks the rows of all models in argument order, taking names, classes and column count from
     * the first. Cells past a shorter model's last column stay null, and extra columns in later
     * models are ignored. Example: models of 3 and 2 rows give 5 rows, with the second model's
     * rows at indexes 3 and 4. An empty argument list fails on tableModel[0].
     */
    public RowMajorTableModel(boolean parse, TableModel... tableModel) {
        final Map<Object, Object> map = createCache();

        TableModel model = tableModel[0];
        int rowCount = 0;
        for (TableModel anotherModel : tableModel) {
            rowCount += anotherModel.getRowCount();
        }
        columnNames = new String[model.getColumnCount()];
        columnClasses = new Class[model.getColumnCount()];
        values = new Object[rowCount][model.getColumnCount()];

        for (int j = 0; j < model.getColumnCount(); j++) {
            columnNames[j] = model.getColumnName(j);
            columnClasses[j] = model.getColumnClass(j);
        }

        // Index of the first output row for the current model.
        int offsetI = 0;
        for (TableModel anotherModel : tableModel) {
            for (int j = 0; j < Math.min(model.getColumnCount(), anotherModel.getColumnCount()); j++) {
                // Whether to intern is decided by the first model's column class, even for cells
                // taken from later models.
                if (columnClasses[j] == null || (columnClasses[j] != Float.class && columnClasses[j] != Double.class)) {
                    for (int i = 0; i < anotherModel.getRowCount(); i++)
                        values[offsetI + i][j] = intern(map, anotherModel.getValueAt(i, j));
                } else {
                    for (int i = 0; i < anotherModel.getRowCount(); i++)
                        values[offsetI + i][j] = anotherModel.getValueAt(i, j);
                }
            }
            offsetI += anotherModel.getRowCount();
        }

        if (parse)
            convertColumnTypes();
    }

    /**
     * Constructor.
     *
     * @param resultSet result set
     */
    public RowMajorTableModel(ResultSet resultSet) throws SQLException {
        // Without a driver, classes come from JDBCTypes and cells from the typed getters below.
        this(null, resultSet);
    }

    /**
	 * Constructor.
	 *
	 * @param resultSet result set
	 */
	public RowMajorTableModel(DatabaseDriver driver, ResultSet resultSet) throws SQLException {
        // Reads the metadata, then every remaining row by advancing the result set forward; the
        // result set is left open.
        final Map<Object, Object> map = createCache();

        final ResultSetMetaData metaData = resultSet.getMetaData();

		final int columnCount = metaData.getColumnCount();

		columnClasses = new Class[columnCount];
		columnNames = new String[columnCount];
		// JDBC columns count from 1 and the arrays from 0, hence columnIndex - 1.
		for (int columnIndex = 1; columnIndex <= columnCount; columnIndex++) {
			final String columnName = metaData.getColumnName(columnIndex);
			columnNames[columnIndex - 1] = columnName;


            // With a driver it decides both the class and how each value is read, and those values
            // are not interned.
            if (driver != null) {
                columnClasses[columnIndex - 1] = driver.getColumnType(metaData, columnIndex);
            } else {
                final int columnType = metaData.getColumnType(columnIndex);
                columnClasses[columnIndex - 1] = JDBCTypes.getType(columnType);
            }
        }

		final List<Object[]> rowList = new ArrayList<Object[]>();

		while(resultSet.next()) {
			final Object[] row = new Object[columnCount];
			for (int columnIndex = 1; columnIndex <= columnCount; columnIndex++) {
				final Class columnClass = columnClasses[columnIndex - 1];

                if (driver != null) {
                    row[columnIndex - 1] = driver.getColumnValue(resultSet, columnClass, columnIndex);
                } else {
                    Object value;
                    // The getter is chosen by the column class. Date here is java.util.Date, so
                    // the result is a java.sql.Date, a subclass. Any class not listed falls back
                    // to getObject and prints a message to standard error.
                    if (columnClass.equals(String.class)) {
                        value = resultSet.getString(columnIndex);
                    } else if (columnClass.equals(Byte.class)) {
                        value = resultSet.getByte(columnIndex);
                    } else if (columnClass.equals(Short.class)) {
                        value = resultSet.getShort(columnIndex);
                    } else if (columnClass.equals(Integer.class)) {
                        value = resultSet.getInt(columnIndex);
                    } else if (columnClass.equals(Long.class)) {
                        value = resultSet.getLong(columnIndex);
                    } else if (columnClass.equals(Float.class)) {
                        value = resultSet.getFloat(columnIndex);
                    } else if (columnClass.equals(Double.class)) {
                        value = resultSet.getDouble(columnIndex);
                    } else if (columnClass.equals(BigDecimal.class)) {
                        value = resultSet.getBigDecimal(columnIndex);
                    } else if (columnClass.equals(Boolean.class)) {
                        value = resultSet.getBoolean(columnIndex);
                    } else if (columnClass.equals(Date.class)) {
                        value = resultSet.getDate(columnIndex);
                    } else if (columnClass.equals(Timestamp.class)) {
                        value = resultSet.getTimestamp(columnIndex);
                    } else {
                        value = resultSet.getObject(columnIndex);
                        System.err.println("Unknown class " + columnClass + " for value " + (value == null ? null : value.getClass()));
                    }

                    // Primitive getters return 0 or false for SQL NULL; wasNull, checked right
                    // after the getter, turns those back into null.
                    if (resultSet.wasNull()) {
                        value = null;
                    }
                    row[columnIndex - 1] = intern(map, value);
                }
            }
			rowList.add(row);
		}

		values = new Object[rowList.size()][];
		for (int i = 0; i < rowList.size(); i++) {
			values[i] = rowList.get(i);
		}
	}

	/**
	 * Constructor.
	 *
	 * @param reader data reader
	 */
	public RowMajorTableModel(DataReader reader) {
		// Defaults to running type conversion.
		this(reader, true);
	}

	/**
	 * Constructor.
	 *
	 * @param reader data reader
	 */
	public RowMajorTableModel(DataReader reader, boolean parse) {
        final Map<Object, Object> map = createCache();

		columnNames = new String[reader.getColumnCount()];
		columnClasses = new Class[reader.getColumnCount()];

		for (int j = 0; j < reader.getColumnCount(); j++) {
			// Names are turned into text with toString; a null name stays null.
			final Object columnName = reader.getColumnName(j);
			if (columnName != null) {
				columnNames[j] = columnName.toString();
			} else {
				columnNames[j] = null;
			}
			columnClasses[j] = reader.getClass(j);
		}

        Object[] previousValues = null;
		// A row count of -1 means unknown, so rows are streamed until hasMoreRow is false. Rows
		// without any non-null value are dropped, and a short row leaves its trailing cells null.
		if (reader.getRowCount() == -1) {
			final List<Object[]> rowList = new ArrayList<>();

			while (reader.hasMoreRow()) {
				// In this branch nextRow is called before a row's columns are read; the
				// known-count branch reads the columns first and calls nextRow afterwards.
				reader.nextRow();
				if (reader.hasMoreColumn()) {
					final Object[] row = new Object[reader.getColumnCount()];
					boolean rowHasValue = false;
					for (int j = 0; j < reader.getColumnCount(); j++) {
						if (reader.hasMoreColumn()) {
							final Object value = intern(map, reader.nextColumn());
							// Null values leave row[j] null and do not count toward rowHasValue.
							if (value != null) {
                                row[j] = value;
                                // Reuses the previous kept row's instance when it is equal, so
                                // runs of repeated values share one object, including types intern
                                // skips. Example: 1.5 in two consecutive rows becomes one Double
                                // instance.
                                if (previousValues != null && previousValues[j] != null && previousValues[j].equals(row[j])) {
                                    row[j] = previousValues[j];
                                }

								rowHasValue = true;
							}
						} else {
							row[j] = null;
						}
					}
                    if (rowHasValue) {
						rowList.add(row);
                        // Advances only on kept rows, so the comparison skips over dropped empty
                        // rows.
                        previousValues = row;
                    }
				}
			}

			values = new Object[rowList.size()][];
			for (int i = 0; i < rowList.size(); i++) {
				values[i] = rowList.get(i);
			}
		} else {
			// Known row count: fills a fixed-size array, reading each column without hasMoreColumn
			// checks and without interning, and only reusing an equal value from the row above.
			values = new Object[reader.getRowCount()][reader.getColumnCount()];
			for (int i = 0; i < reader.getRowCount(); i++) {
				for (int j = 0; j < reader.getColumnCount(); j++) {
                    Object value = reader.nextColumn();

                    if (i > 0 && values[i-1][j] != null && values[i-1][j].equals(value)) {
                        value = values[i-1][j];
                    }

                    values[i][j] = value;
				}
				reader.nextRow();
			}
		}

        // Conversion runs only when parse is set and the reader reports no class header.
        if (parse && !reader.isHasClassHeader()) {
            convertColumnTypes();
        }
	}

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // Stores the value as given, with no interning or class check, and notifies listeners
        // about that one row.
        values[row][column] = aValue;

        fireTableRowsUpdated(row, row);
    }

    /**
     * Maps one cell value to a new value, used by convert.
     */
    public interface ValuesConverter {
        public Object convert(Object value);
    }

	/**
	 * Passes every cell of column col through the converter, including nulls, then sets the column
	 * class; no table event is fired here.
	 */
	public void convert(int col, Class newClass, ValuesConverter converter) {
		for (int i = 0; i < values.length; i++) {
			values[i][col] = converter.convert(values[i][col]);
		}
		columnClasses[col] = newClass;
	}

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        // positive marker checked by readExternal
        objectOutput.writeInt(10000);
        // Header layout: marker, row count, column count, names with writeUTF, then classes with
        // writeObject.
        objectOutput.writeInt(getRowCount());
        objectOutput.writeInt(getColumnCount());
        for (int j = 0; j < getColumnCount(); j++) {
            objectOutput.writeUTF(columnNames[j] != null ? columnNames[j] : "");
        }
        for (int j = 0; j < getColumnCount(); j++) {
            objectOutput.writeObject(columnClasses[j]);
        }

        //TODO Bit masking
        //TODO Variable-length encodings

        // Write presence of values
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = 0; j < getColumnCount(); j++) {
                objectOutput.writeBoolean(hasValue(i, j));
            }
        }


        // Only present cells are written, column by column, so readExternal needs the same
        // presence table and the same class to know how many values to read and of what kind.
        // Example: an Integer column [5, null, 7] writes flags true, false, true and then two
        // ints.
        for (int j = 0; j < getColumnCount(); j++) {
            Class columnClass = getColumnClass(j);
            // Classes are matched with ==, so a column declared as Number goes to writeObject;
            // only Geometry also matches subclasses.
            if (columnClass == Double.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (hasValue(i, j)) {
                        // Cells must really be of the column class, or the cast throws
                        // ClassCastException.
                        objectOutput.writeDouble((Double) values[i][j]);
                    }
                }
            } else if (columnClass == Float.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (hasValue(i, j)) {
                        objectOutput.writeFloat((Float) values[i][j]);
                    }
                }
            } else if (columnClass == Long.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (hasValue(i, j)) {
                        objectOutput.writeLong((Long) values[i][j]);
                    }
                }
            } else if (columnClass == Integer.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (hasValue(i, j)) {
                        objectOutput.writeInt((Integer) values[i][j]);
                    }
                }
            } else if (columnClass == Short.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (hasValue(i, j)) {
                        objectOutput.writeShort((Short) values[i][j]);
                    }
                }
            } else if (columnClass == Byte.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (hasValue(i, j)) {
                        objectOutput.writeByte((Byte) values[i][j]);
                    }
                }
            } else if (columnClass == Boolean.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (hasValue(i, j)) {
                        objectOutput.writeBoolean((Boolean) values[i][j]);
                    }
                }
            } else if (columnClass == BufferedImage.class) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (hasValue(i, j)) {
                        // The ImageIO disk cache is switched off for this write and restored
                        // afterwards; each image is written as PNG bytes inside one byte[] object.
                        boolean useCache = ImageIO.getUseCache();
                        ImageIO.setUseCache(false);
				        ByteArrayOutputStream out = new ByteArrayOutputStream();
				        ImageIO.write((BufferedImage) values[i][j], "png", out);
				        objectOutput.writeObject(out.toByteArray());
                        ImageIO.setUseCache(useCache);
                    }
                }
            } else if (Geometry.class.isAssignableFrom(columnClass)) {
                // Geometries are written as WKB byte arrays, with one writer reused for the whole
                // column.
                WKBWriter wkbWriter = new WKBWriter();
                for (int i = 0; i < getRowCount(); i++) {
                    if (hasValue(i, j)) {
                        objectOutput.writeObject(wkbWriter.write((Geometry) values[i][j]));
                    }
                }
            } else {
                for (int i = 0; i < getRowCount(); i++) {
                    if (hasValue(i, j)) {
                        // Any other cell is written with writeObject, so it must be something the
                        // ObjectOutput can write.
                        objectOutput.writeObject(values[i][j]);
                    }
                }
            }
        }
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        // TODO Support larger table sizes?
        int marker = objectInput.readInt();
        // Table data follows only a positive marker; otherwise nothing more is read and the fields
        // keep their previous values.
        if (marker > 0) {
            int rowCount = objectInput.readInt();
            int columnCount = objectInput.readInt();
            columnNames = new String[columnCount];
            columnClasses = new Class[columnCount];
            // Arrays are sized from the stream's counts before any cell is read.
            values = new Object[rowCount][columnCount];

            for (int j = 0; j < columnCount; j++) {
                this.columnNames[j] = objectInput.readUTF();
            }
            for (int j = 0; j < columnCount; j++) {
                // The classes read here drive decoding below, through the same branches in the
                // same order as writeExternal.
                columnClasses[j] = (Class) objectInput.readObject();
            }

            // The whole presence table is read before any value, matching the order of
            // writeExternal.
            boolean[][] presence = new boolean[rowCount][columnCount];
            for (int i = 0; i < getRowCount(); i++) {
                for (int j = 0; j < getColumnCount(); j++) {
                    presence[i][j] = objectInput.readBoolean();
                }
            }


            for (int j = 0; j < getColumnCount(); j++) {
                Class columnClass = getColumnClass(j);
                if (columnClass == Double.class) {
                    for (int i = 0; i < getRowCount(); i++) {
                        if (presence[i][j]) {
                            values[i][j] = objectInput.readDouble();
                        } else {
                            // Absent cells are set to null explicitly.
                            values[i][j] = null;
                        }
                    }
                } else if (columnClass == Float.class) {
                    for (int i = 0; i < getRowCount(); i++) {
                        if (presence[i][j]) {
                            values[i][j] = objectInput.readFloat();
                        } else {
                            values[i][j] = null;
                        }
                    }
                } else if (columnClass == Long.class) {
                    for (int i = 0; i < getRowCount(); i++) {
                        if (presence[i][j]) {
                            values[i][j] = objectInput.readLong();
                        } else {
                            values[i][j] = null;
                        }
                    }
                } else if (columnClass == Integer.class) {
                    for (int i = 0; i < getRowCount(); i++) {
                        if (presence[i][j]) {
                            values[i][j] = objectInput.readInt();
                        } else {
                            values[i][j] = null;
                        }
                    }
                } else if (columnClass == Short.class) {
                    for (int i = 0; i < getRowCount(); i++) {
                        if (presence[i][j]) {
                            values[i][j] = objectInput.readShort();
                        } else {
                            values[i][j] = null;
                        }
                    }
                } else if (columnClass == Byte.class) {
                    for (int i = 0; i < getRowCount(); i++) {
                        if (presence[i][j]) {
                            values[i][j] = objectInput.readByte();
                        } else {
                            values[i][j] = null;
                        }
                    }
                } else if (columnClass == Boolean.class) {
                    for (int i = 0; i < getRowCount(); i++) {
                        if (presence[i][j]) {
                            values[i][j] = objectInput.readBoolean();
                        } else {
                            values[i][j] = null;
                        }
                    }
                } else if (columnClass == BufferedImage.class) {
                    for (int i = 0; i < getRowCount(); i++) {
                        if (presence[i][j]) {
                            boolean useCache = ImageIO.getUseCache();
                            ImageIO.setUseCache(false);
                            // The PNG bytes are decoded back into an image with ImageIO, with the
                            // cache flag handled as in writeExternal.
                            byte[] bytes = (byte[]) objectInput.readObject();
                            BufferedImage bufferedImage = ImageIO.read(new ByteArrayInputStream(bytes));
                            ImageIO.setUseCache(useCache);
                            values[i][j] = bufferedImage;
                        } else {
                            values[i][j] = null;
                        }
                    }
                } else if (Geometry.class.isAssignableFrom(columnClass)) {
                    WKBReader wkbReader = new WKBReader();
                    for (int i = 0; i < getRowCount(); i++) {
                        if (presence[i][j]) {
                            final byte[] bytes = (byte[]) objectInput.readObject();

                            try {
                                // If the WKB cannot be parsed, the stack trace is printed and the
                                // cell stays null.
                                values[i][j] = wkbReader.read(bytes);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            values[i][j] = null;
                        }
                    }
                } else {
                    for (int i = 0; i < getRowCount(); i++) {
                        if (presence[i][j]) {
                            values[i][j] = objectInput.readObject();
                        } else {
                            values[i][j] = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * A cell counts as present exactly when it is non-null.
     */
    private boolean hasValue(int i, int j) {
        return values[i][j] != null;
    }
}

/*
 * Presents the file entries of a zip stream as table rows with eleven columns of entry metadata.
 * The constructor reads every remaining entry from the stream and keeps each non-directory entry
 * together with the directory part of its name. getValueAt, getColumnName and getColumnClass all
 * map the same column indices, 0 to 10.
 */
package com.daltevex.data.table;

import com.daltevex.util.file.FileHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang.text.StrMatcher;
import org.apache.commons.lang.text.StrTokenizer;

public class ZipTableModel extends AbstractTableModel {
	private final List<ZipEntry> entries = new ArrayList<ZipEntry>();
	/**
	 * Parallel to entries: paths.get(i) holds the directory levels of entries.get(i).
	 */
	private final List<String[]> paths = new ArrayList< String[] >();

	/**
	 * zipEntry must be the entry already read from the stream, or null for an empty table; the
	 * do-while handles it before calling getNextEntry. An IOException stops reading but keeps the
	 * rows added so far.
	 */
	public ZipTableModel(ZipInputStream zipInputStream, ZipEntry zipEntry) {
		try {
			if (zipEntry != null) {
				do {
					if (!zipEntry.isDirectory()) {
						entries.add(zipEntry);

						// Splits on both slash and backslash and drops empty tokens; the last
						// token, the file name, is left out. For example, "a/b/c.txt" gives {"a",
						// "b"}, and "c.txt" gives an empty array.
						final StrTokenizer tokenizer = new StrTokenizer(zipEntry.getName(), StrMatcher.charSetMatcher("\\/"));
						final String[] tokens = tokenizer.getTokenArray();
						final String[] path = new String[tokens.length - 1];
						for (int i = 0; i < tokens.length - 1; i++) {
							path[i] = tokens[i];
						}
						paths.add(path);
					}
				} while ((zipEntry = zipInputStream.getNextEntry()) != null);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getRowCount() {
		return entries.size();
	}

	@Override
	public int getColumnCount() {
		return 11;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		final ZipEntry entry = entries.get(rowIndex);
		switch (columnIndex) {
			case 0:
				return paths.get(rowIndex);
			case 1:
				return FileHelper.getName(entry.getName());
			case 2:
				return FileHelper.getSuffix(entry.getName());
			case 3:
				return new Date(entry.getTime());
			case 4:
				return entry.getSize();
			case 5:
				// Percentage saved by compression: size 200 and compressed size 50 give 150 / 2 =
				// 75.0. A size of zero gives NaN or an infinite value.
				return (double) (entry.getSize() - entry.getCompressedSize()) / (((double) entry.getSize()) / 100d);
			case 6:
				return entry.getCompressedSize();
			case 7:
				return entry.getCrc();
			case 8:
				return FileHelper.getPath(entry.getName());
			case 9:
				return entry.getMethod();
			case 10:
				return entry.getComment();
		}
		// Column indices outside 0 to 10 yield null here and in the two methods below.
		return null;
	}

	public String getColumnName(int column) {
		switch (column) {
			case 0:
				return "Path";
			case 1:
				return "Name";
			case 2:
				return "Type";
			case 3:
				return "Modified";
			case 4:
				return "Size";
			case 5:
				return "Ratio";
			case 6:
				return "Packed";
			case 7:
				return "CRC";
			case 8:
				return "Directory";
			case 9:
				return "Method";
			case 10:
				return "Comment";
		}
		return null;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		switch(column) {
			case 0:
				return String[].class;
			case 1:
				return String.class;
			case 2:
				return String.class;
			case 3:
				return Date.class;
			case 4:
				return Long.class;
			case 5:
				return Double.class;
			case 6:
				return Long.class;
			case 7:
				return Long.class;
			case 8:
				return String.class;
			case 9:
				return Integer.class;
			case 10:
				return String.class;
		}
		return null;
	}
}

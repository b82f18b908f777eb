/*
 * Walks a directory tree with NIO and stores one row of eleven file attributes for each regular
 * file found. The constructor runs the whole walk synchronously through the PrintFiles visitor.
 * The visitor appends rows built by toRow, and after each directory it advances the optional
 * progress monitor and stops on cancel. Afterwards the table does not change: the getters read the
 * stored row list, and getColumnName and getColumnClass describe the eleven slots that toRow
 * fills.
 */
package com.daltevex.data.table;

import com.daltevex.util.file.FileHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.table.TableModel;

/**
 * Creates a table model from a folder structure using NIO
 *
 */
public class NIODirectoryStructureTableModel extends AbstractTableModel {

    /**
     * Each array holds 11 values in the column order of getColumnName.
     */
    private final List<Object[]> rows;

    private final ProgressMonitor monitor;

    /**
     * Value fed to the monitor: raised once before the walk and once per finished directory.
     */
    private int progress = 0;

    /**
     * One calendar is reused for every row; toRow resets it before reading fields, and the walk
     * runs only on the constructor's thread.
     */
    private final Calendar calendar = Calendar.getInstance();

    public NIODirectoryStructureTableModel(File pathName, ProgressMonitor monitor) {
        this(pathName.toPath(), monitor);
    }

    public NIODirectoryStructureTableModel(Path pathName, ProgressMonitor monitor) {
        rows = new ArrayList<Object[]>();
        this.monitor = monitor;
        progress++;
        if (monitor != null) {
            monitor.setProgress(progress);
        }
        try {
            // An IOException that ends the walk is printed, and the rows gathered so far are kept.
            Files.walkFileTree(pathName, new PrintFiles());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Integer.MAX_VALUE reaches any monitor maximum, and Swing's ProgressMonitor closes itself
        // once progress reaches its maximum.
        progress = Integer.MAX_VALUE;
        if (monitor != null) {
            monitor.setProgress(progress);
        }
        System.out.println("Loaded " + getRowCount() + " files");
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return 11;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return rows.get(rowIndex)[columnIndex];
    }

    public String getColumnName(int column) {
        switch(column) {
            case 0: return "Path";

            case 1: return "Name";
            case 2: return "Type";

            case 3: return "Size";
            case 4: return "Modified";
            case 5: return "Year";
            case 6: return "Month";
            case 7: return "Day";
            case 8: return "Day of Week";
            case 9: return "Hour";

            case 10: return "Directory";
            default: return null;
        }
    }

    @Override
	public Class<?> getColumnClass(int column) {
        switch(column) {
            // The Path column holds the parent directory names as a String[], or null for a file
            // with no parent name.
            case 0: return String[].class;

            case 1: return String.class;
            case 2: return String.class;

            case 3: return Long.class;
            case 4: return Date.class;
            case 5: return Integer.class;
            case 6: return Integer.class;
            case 7: return Integer.class;
            case 8: return Integer.class;
            case 9: return Integer.class;

            case 10: return String.class;

            default: return null;
        }
    }

    public class PrintFiles extends SimpleFileVisitor<Path> {
        @Override
        public FileVisitResult visitFile(Path file, BasicFileAttributes attr) {
            // Only regular files that are not symbolic links become rows; directories, links and
            // special files are skipped.
            if (!attr.isSymbolicLink()  && attr.isRegularFile()) {
                rows.add(toRow(file, attr));
            }
            attr.size();
            return FileVisitResult.CONTINUE;
        }

        @Override
        public FileVisitResult postVisitDirectory(Path dir, IOException exc) {
            if (monitor != null) {
                progress++;
                monitor.setProgress(progress);
                if (dir.getFileName() != null) {
                    monitor.setNote(dir.getFileName().toString());
                } else {
                    monitor.setNote("");
                }
                // Cancellation is checked only after a directory finishes, so the walk stops at a
                // directory boundary and keeps the rows collected so far.
                if (monitor.isCanceled()) {
                    return FileVisitResult.TERMINATE;
                }
            }
            return FileVisitResult.CONTINUE;
        }

        @Override
        public FileVisitResult visitFileFailed(Path file, IOException exc) {
            // A file or directory that cannot be read is skipped instead of ending the walk.
            return FileVisitResult.CONTINUE;
        }
    }

    private Object[] toRow(Path path, BasicFileAttributes attr) {
        final File file = path.toFile();
        calendar.setTimeInMillis(attr.lastModifiedTime().toMillis());
        final Object[] row = new Object[11];
        Path subPath = null;
        // For /home/u/a.txt the name count is 3, so the parent names are {"home","u"}; a file with
        // a single name element gives 0 and leaves the column null.
        final int parentNameCount = Math.max(0, path.getNameCount() - 1);
        if (parentNameCount > 0) {
            subPath = path.subpath(0, parentNameCount);
        }
        String[] subPathNames = null;
        if (subPath != null) {
            subPathNames = new String[subPath.getNameCount()];
            for (int i = 0; i < subPath.getNameCount(); i++) {
                // Interning shares one String instance for a directory name repeated across many
                // rows.
                subPathNames[i] = subPath.getName(i).toString().intern();
            }
        }
        row[0] = subPathNames;

        row[1] = FileHelper.getName(file.getName());
        String suffix = FileHelper.getSuffix(file.getName());
        if (suffix != null) {
            suffix = suffix.intern();
        }
        // The suffix may be null, and then the Type cell is null.
        row[2] = suffix;

        row[3] = attr.size();
        row[4] = new Date(attr.lastModifiedTime().toMillis());
        // Date fields come from the modification time, read through the default-zone calendar.
        row[5] = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is 0 there and 1 here.
        row[6] = calendar.get(Calendar.MONTH) + 1;
        row[7] = calendar.get(Calendar.DATE);
        // Follows Calendar numbering: Sunday is 1 through Saturday 7.
        row[8] = calendar.get(Calendar.DAY_OF_WEEK);
        // Hour of the day in 24-hour form, 0 to 23.
        row[9] = calendar.get(Calendar.HOUR_OF_DAY);

        row[10] = FileHelper.getPath(file.getAbsolutePath());

        return row;
    }

    public static void main(String[] args) {
        final long time = System.currentTimeMillis();
        // Scans the first root directory without a monitor, then reports heap in use after a
        // garbage collection, the table size and the elapsed time in whole seconds.
        final TableModel model = new NIODirectoryStructureTableModel(FileSystems.getDefault().getRootDirectories().iterator().next(), null);
        System.gc();
        System.err.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
        System.err.println(model.getRowCount() + " x " + model.getColumnCount());
        System.err.println("Completed in " + (System.currentTimeMillis() - time)/1000 + " seconds");
    }
}

/*
 * Reads a whole SAS data file into memory at construction through SasReader's callbacks,
 * collecting the column names, one class per column and each row's value array, and then serves
 * them as a table model with no setter. Character columns map to String and numeric ones to
 * Number; any other column type makes construction throw UnsupportedOperationException. main shows
 * a fixed file in a scrollable JTable inside an 800x600 frame and prints any IOException.
 */
package com.daltevex.data.table;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.eobjects.sassy.SasColumnType;
import org.eobjects.sassy.SasReader;
import org.eobjects.sassy.SasReaderCallback;

public class SASTableModel extends AbstractTableModel {

    /**
     * Filled only by the callbacks; the three lists share column and row indexes.
     */
    private List<String> columnNames = new ArrayList<>();
    private List<Class> columnClasses = new ArrayList<>();
    private List<Object[]> rows = new ArrayList<>();

    public SASTableModel(File file) throws IOException {
        SasReader sasReader = new SasReader(file);
        sasReader.read(new SasReaderCallback() {
            @Override
            public void column(int columnIndex, String name, String label, SasColumnType type, int width) {
                // Only the name is kept; label and width are ignored.
                columnNames.add(name);
                switch (type) {
                    case CHARACTER:
                        columnClasses.add(String.class);
                        break;
                    case NUMERIC:
                        columnClasses.add(Number.class);
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            @Override
            public boolean readData() {
                return true;
            }

            @Override
            public boolean row(int rowIndex, Object[] values) {
                // Each callback array is stored as given, as one row.
                rows.add(values);
                return true;
            }
        });

    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames.get(columnIndex);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return columnClasses.get(columnIndex);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Cells are taken from the stored row array at the column index.
        return rows.get(rowIndex)[columnIndex];
    }

    public static void main(String[] args) {
        SASTableModel sasTableModel = null;
        try {
            sasTableModel = new SASTableModel(new File("/Users/demo/data/sas/cereal.sas7bdat"));
            final JFrame frame = new JFrame();
            frame.getContentPane().add(new JScrollPane(new JTable(sasTableModel)));
            frame.setSize(800, 600);
            frame.setVisible(true);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}

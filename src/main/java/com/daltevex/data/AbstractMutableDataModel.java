/*
 * Adds listener registration and a tab-separated text export to the data model base. Subclasses
 * call the two notify methods after they change their data, and each method calls the listeners in
 * the order they were registered.
 */
package com.daltevex.data;

import java.io.BufferedWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

public abstract class AbstractMutableDataModel extends AbstractDataModel implements MutableDataModel {
    /**
     * Holds the registered MutableDataListener instances. The same listener can be added twice,
     * and removeMutableDataListener drops only its first occurrence.
     */
    private final Vector listeners= new Vector();

    public void addMutableDataListener(final MutableDataListener listener) {
        listeners.addElement(listener);
    }

    public void removeMutableDataListener(final MutableDataListener listener) {
        listeners.removeElement(listener);
    }

    protected void notifyMutableDataChanged(final MutableDataEvent event) {
        for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
            MutableDataListener l = (MutableDataListener) e.nextElement();
            l.mutableDataChanged(event);
        }
    }

    protected void notifyMutableDataChangedAll(final MutableDataEvent event) {
        for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
            MutableDataListener l = (MutableDataListener) e.nextElement();
            l.mutableDataChangedAll(event);
        }
    }

    /**
     * Writes three tab-separated sections: the column names, the fully qualified column class
     * names, then one line per row with "n.a." for each unavailable cell. The last row gets no
     * trailing newline. The caller's writer is closed whether or not writing succeeds, so it
     * cannot be used again afterwards.
     */
    public void save(final Writer writer) throws Exception {
        final BufferedWriter bufferedWriter = new BufferedWriter(writer);

        try {
            // write column names
            for (int column = 0; column < getColumnCount(); column++) {
                bufferedWriter.write(getColumnName(column).toString());
                if (column < getColumnCount() - 1) {
                    bufferedWriter.write('\t');
                }
            }
            bufferedWriter.newLine();

            // write class behind column name
            for (int column = 0; column < getColumnCount(); column++) {
                bufferedWriter.write(getColumnClass(column).getName());
                if (column < getColumnCount() - 1) {
                    bufferedWriter.write('\t');
                }
            }
            bufferedWriter.newLine();


            // datas in cells
            for (int row = 0; row < getRowCount(); row++) {
                for (int column = 0; column < getColumnCount(); column++) {
                    if (isAvailable(row, column)) {
                        bufferedWriter.write(getValueAt(row, column).toString());
                    } else {
                        bufferedWriter.write("n.a.");
                    }
                    if (column < getColumnCount() - 1) {
                        bufferedWriter.write('\t');
                    }
                }
                if (row < getRowCount() - 1) {
                    bufferedWriter.newLine();
                }
            }
            // The flush must come before the finally block closes the underlying writer, because
            // the BufferedWriter is never closed itself.
            bufferedWriter.flush();
        } finally {
            writer.close();
        }
    }
}

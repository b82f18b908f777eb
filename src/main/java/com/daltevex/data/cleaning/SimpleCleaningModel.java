/*
 * Holds an ordered list of row excluders that callers query by index, and resets all of them
 * together before a pass over the rows.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.DataModel;

import java.util.Enumeration;
import java.util.Vector;

public class SimpleCleaningModel implements CleaningModel {
    private Vector excluders;

    public SimpleCleaningModel() {
        this.excluders = new Vector();
    }

    public void addRowExcluder(RowExcluder excluder) {
        excluders.addElement(excluder);
    }

    public RowExcluder getRowExcluder(int index) {
        return (RowExcluder)excluders.elementAt(index);
    }

    public int getRowExcluderCount() {
        return excluders.size();
    }

    public void setDataModel(DataModel dataModel) {
    }

    /**
     * This method will be called before populating a new data model with a dirty data model
     */
    public void init() {
        // Each excluder drops the state left from a previous pass, such as rows already seen, so a
        // new pass starts fresh.
        for (Enumeration en = excluders.elements();en.hasMoreElements();) {
            RowExcluder excluder = (RowExcluder)en.nextElement();
            excluder.init();
        }
    }
}

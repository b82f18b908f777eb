/*
 * Holds a growable list of values: addObject appends a row, setObject replaces an existing row,
 * and the row count is the list size. A null entry makes its row unavailable.
 */
package com.daltevex.data.column;

import java.util.ArrayList;
import java.util.List;

public class MutableColumnModel<O> extends AbstractColumnModel<O> {

    private List<O> values;

    private Class<O> membership;

    private Object name;

    public MutableColumnModel(Class<O> membership, Object name) {
        this.membership = membership;
        this.name = name;
        this.values = new ArrayList<O>();
    }

    public Class getMembership() {
        return membership;
    }

    public Object getName() {
        return name;
    }

    public O getObject(int row) {
        return values.get(row);
    }

    public int getRowCount() {
        return values.size();
    }

    public boolean isAvailable(int row) {
        return values.get(row) != null;
    }

    public void setObject(int row, O object) {
        // This only replaces rows that already exist, so the row must first have been added with
        // addObject; List.set does not grow the list.
        values.set(row, object);
    }

    public void addObject(O object) {
        values.add(object);
    }
}

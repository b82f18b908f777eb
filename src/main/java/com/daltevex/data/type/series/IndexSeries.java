package com.daltevex.data.type.series;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Series of the distinct values of other series, sorted in ascending order.
 */
public final class IndexSeries<T> implements Series<T> {

    /**
     * Values of the model sorted in ascending order.
     */
    private final SortedSet<T> sortedValues;

    /**
     * Unique sorted values used as index.
     */
    private List<T> valueList;

    /**
     * Type of the values.
     */
    private final Class<? extends T> type;

    /**
     * Constructs an index series.
     *
     * @param series the series used to calculate the index series.
     */
    public IndexSeries(Series<T> series) {
        // The type is copied from the source series. Series passed later to add are assumed to
        // share it.
        this.type = series.getType();
        // TreeSet keeps one copy of each value in natural order, so values must be Comparable and
        // non-null.
        sortedValues = new TreeSet<T>();
        add(series);
    }

    /**
     * Add the values from the specified series into this index.
     *
     * @param series to be added to the index
     */
    public void add(Series<T> series) {
        for (int i = 0; i < series.getItemCount(); i++) {
            sortedValues.add(series.getValue(i));
        }
        // The list is rebuilt after every add so that positional access and indexOf follow the
        // sorted set. Each call costs time proportional to the number of distinct values.
        valueList = new ArrayList<T>(sortedValues);
    }

    public Class<? extends T> getType() {
        return type;
    }

    public T getValue(int index) {
        return valueList.get(index);
    }

    public int getItemCount() {
        return sortedValues.size();
    }

    /**
     * Returns the index of the specified value.
     *
     * @param value whose index is to be searched for
     * @return the index of the specified value
     */
    public int getIndex(T value) {
        // Linear search that returns -1 when the value is absent. For example, for the values {3,
        // 1, 3} the index of 3 is 1.
        return valueList.indexOf(value);
    }

    /**
     * Returns the number of distinct values.
     *
     * @return the number of unique values
     */
    public int getValueCount() {
        return valueList.size();
    }


    /**
     * Returns the first (lowest) element currently in this index.
     *
     * @return the first (lowest) element currently in this index
     */
    public Object getMin() {
        // Throws NoSuchElementException when the index is empty.
        return sortedValues.first();
    }

    /**
     * Returns the last (highest) element currently in this index.
     *
     * @return the last (highest) element currently in this index
     */
    public Object getMax() {
        return sortedValues.last();
    }

    /**
     * Returns <code>true</code> if this index contains the specified element.
     *
     * @param o element whose presence in this set is to be tested
     * @return <code>true</code> if this index contains the specified element
     */
    public boolean contains(T o) {
        return sortedValues.contains(o);
    }

    /**
     * Returns the ordered value list of this index.
     *
     * @return the ordered value list of this index
     */
    public List<T> getValueList() {
        // The live list is returned, and changes made to it are not mirrored in sortedValues.
        return valueList;
    }
}

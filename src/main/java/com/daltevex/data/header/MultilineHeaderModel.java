package com.daltevex.data.header;

import java.util.Arrays;

/**
 * A column name spread over several header lines; lines may be null.
 */
public class MultilineHeaderModel {
    private final String[] lines;

    /**
     * The array is kept, not copied, so changing it later changes equals, hashCode and toString.
     */
    public MultilineHeaderModel(String[] lines) {
        this.lines = lines;
    }

    @Override
    public boolean equals(Object obj) {
        // Null lines count for equality, so {"a", null} and {"a"} differ even though both print as
        // "a".
        return obj instanceof MultilineHeaderModel && Arrays.equals(lines, ((MultilineHeaderModel) obj).lines);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(lines);
    }

    /**
     * Joins the non-null lines with a space.
     */
    @Override
    public String toString() {
        final StringBuilder s = new StringBuilder();
        for (String line : lines) {
            if (line != null) {
                // The separator goes only between printed lines, so null lines at the start leave
                // no leading space.
                if (s.length() > 0) {
                    s.append(' ');
                }
                s.append(line);
            }
        }
        return s.toString();
    }
}

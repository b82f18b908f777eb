package com.daltevex.data.sort;

import java.util.Comparator;

/**
 * Compares two row models.
 */
public interface RowComparator extends Comparator {
}

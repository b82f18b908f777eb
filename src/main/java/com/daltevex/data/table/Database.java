package com.daltevex.data.table;

/**
 * A small relational database over Swing table models: joins and column look-ups by name.
 */
public interface Database {
}

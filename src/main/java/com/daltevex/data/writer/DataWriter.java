package com.daltevex.data.writer;

/**
 * Marks the classes that write a DataModel to a stream.
 */
public interface DataWriter {
}

package com.daltevex.data.row;

/**
 * Base for row models.
 */
public abstract class AbstractRowModel implements RowModel {
}

package com.daltevex.data.table;

/**
 * Base of the project's Swing table models.
 */
public abstract class AbstractTableModel extends javax.swing.table.AbstractTableModel {
}

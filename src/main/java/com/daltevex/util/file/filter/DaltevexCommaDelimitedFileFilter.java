package com.daltevex.util.file.filter;

/**
 * The comma-delimited filter of the save dialog, told apart from the tab one by its class.
 */
public class DaltevexCommaDelimitedFileFilter extends CommaDelimitedFileFilter {
}

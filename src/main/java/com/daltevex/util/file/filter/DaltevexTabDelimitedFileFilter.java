package com.daltevex.util.file.filter;

/**
 * The tab-delimited filter of the save dialog, told apart from the comma one by its class.
 */
public class DaltevexTabDelimitedFileFilter extends TabDelimitedFileFilter {
}

package com.daltevex.util.ole.biff;

import com.daltevex.util.ole.biff.workbook.WorkbookModel;

/**
 * Reads a BIFF8 workbook stream.
 */
public interface BiffModel {

    /**
     * Reads the whole stream into a workbook; call it once.
     */
    WorkbookModel getWorkbookModel();
}

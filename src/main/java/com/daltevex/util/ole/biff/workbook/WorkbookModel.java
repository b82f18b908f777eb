package com.daltevex.util.ole.biff.workbook;

import com.daltevex.util.ole.biff.sheet.SheetModel;

/**
 * The sheets of a workbook in order, also looked up by name.
 */
public interface WorkbookModel {

    SheetModel getSheetModel(int index);

    SheetModel getSheetModel(String name);

    /**
     * Sheets keep the order they were added in, and getSheetModel(int) indexes that order.
     */
    void addSheetModel(SheetModel sheetModel);
}

/*
 * Keeps sheets both in adding order and by name, so they can be fetched by index or by name;
 * addSheetModel fills both collections together.
 */
package com.daltevex.util.ole.biff.workbook;

import com.daltevex.util.ole.biff.sheet.SheetModel;

import java.util.Hashtable;
import java.util.Vector;

public class SimpleWorkbookModel implements WorkbookModel {
    Hashtable sheetsByName = new Hashtable();
    Vector sheets = new Vector();

    public SheetModel getSheetModel(int index) {
        return (SheetModel)sheets.get(index);
    }

    public SheetModel getSheetModel(String name) {
        return (SheetModel)sheetsByName.get(name);
    }

    public int getSheetCount() {
        return sheets.size();
    }

    /**
     * A duplicate name replaces the earlier sheet in the name table, while both stay in the
     * ordered list.
     */
    public void addSheetModel(SheetModel sheetModel) {
        sheetsByName.put(sheetModel.getName(), sheetModel);
        sheets.addElement(sheetModel);
    }
}

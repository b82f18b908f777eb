/*
 * Turns a BIFF record stream into a workbook of named sheets holding numbers and strings.
 * getWorkbookModel must run first. It reads the globals substream up to its EOF, keeps the shared
 * string table, and maps each sheet's stream offset, taken from its BOUNDSHEET record, to a new
 * empty sheet. It then calls getNextSheetModel over and over. Each call reads one substream, finds
 * its sheet by the offset where its BOF began, and writes cell values into it. nestingLevel and
 * sheetsByOffset are shared across calls, so cells inside a nested BOF/EOF pair are not written to
 * the outer sheet.
 */
package com.daltevex.util.ole.biff;

import com.daltevex.util.logging.Logging;
import com.daltevex.util.ole.OleInputStream;
import com.daltevex.util.ole.biff.record.BofRecordModel;
import com.daltevex.util.ole.biff.record.BoundsheetRecordModel;
import com.daltevex.util.ole.biff.record.ContinueRecordModel;
import com.daltevex.util.ole.biff.record.DbcellRecordModel;
import com.daltevex.util.ole.biff.record.EofRecordModel;
import com.daltevex.util.ole.biff.record.ExtsstRecordModel;
import com.daltevex.util.ole.biff.record.FormulaRecordModel;
import com.daltevex.util.ole.biff.record.LabelRecordModel;
import com.daltevex.util.ole.biff.record.LabelsstRecordModel;
import com.daltevex.util.ole.biff.record.MulrkRecordModel;
import com.daltevex.util.ole.biff.record.NumberRecordModel;
import com.daltevex.util.ole.biff.record.RecordFactory;
import com.daltevex.util.ole.biff.record.RecordModel;
import com.daltevex.util.ole.biff.record.RkRecordModel;
import com.daltevex.util.ole.biff.record.RowRecordModel;
import com.daltevex.util.ole.biff.record.SstRecordModel;
import com.daltevex.util.ole.biff.record.StringRecordModel;
import com.daltevex.util.ole.biff.sheet.SheetModel;
import com.daltevex.util.ole.biff.sheet.SimpleSheetModel;
import com.daltevex.util.ole.biff.workbook.SimpleWorkbookModel;
import com.daltevex.util.ole.biff.workbook.WorkbookModel;

import java.util.Hashtable;

/**
 * A SimpleBiffModel describes the contents of a Simple Spread Sheet BIFF.
 *
 */

public class SimpleBiffModel implements BiffModel {
    /**
     * Shared source for every record read. Each record constructor consumes its own body from it,
     * so reads must stay in record order.
     */
    OleInputStream stream;

    /**
     * Shared string table from the globals substream. It stays null until getWorkbookModel meets
     * an SST record, and LABELSST cells index into it.
     */
    SstRecordModel sstRecord;

    /**
     * Starts with no string table and an empty sheet map; getWorkbookModel fills both.
     */
    public SimpleBiffModel(OleInputStream stream) {
        this.stream = stream;
        sstRecord = null;
        sheetsByOffset = new Hashtable();
    }

    public RecordModel getNextBiffRecordModel() {
        // Reads the 2-byte record type, then the 2-byte body length, in that order because Java
        // evaluates arguments left to right, and lets the factory parse the body.
        return RecordFactory.createRecordModel(stream.getShort(), stream.getShort(), stream);
    }

    public SheetModel getNextSheetModel() {
        SheetModel sheetModel = null;
        RecordModel record;
        RecordModel previousRecord = null;
        FormulaRecordModel formula = null;

        // Loops until the EOF that brings nestingLevel back to 0, or until fewer than 4 bytes
        // remain, which is too few for another type and length header.
        do {
            // Taken before the header is read, so a BOF record's offset matches the lbPlyPos that
            // getWorkbookModel stored for its sheet.
            int offset = stream.getReadCount();
            record = getNextBiffRecordModel();

            // Each BOF opens one nesting level. A BOF with dt 0x10 replaces sheetModel with the
            // map entry for its offset, which is null when no BOUNDSHEET named that offset.
            if (record instanceof BofRecordModel) {
                nestingLevel++;
                if (((BofRecordModel) record).getDt() == 0x10) {
                    sheetModel = (SheetModel) sheetsByOffset.get(new Integer(offset));
                }
            } else if (record instanceof BoundsheetRecordModel) {
            } else if (record instanceof EofRecordModel) {
                nestingLevel--;
            } else if (!(record instanceof ContinueRecordModel) && (sheetModel == null || nestingLevel != 1)) {
                // not a worksheet's own cell: a chart's cached series values, say
            } else if (record instanceof NumberRecordModel) {
                // The cell branches from here on are reached only when a sheet is selected and the
                // substream is at depth 1; other non-CONTINUE records are dropped by the branch
                // above.
                NumberRecordModel numberRecordModel = (NumberRecordModel) record;
                sheetModel.setNumber(numberRecordModel.getRw(), numberRecordModel.getCol(), numberRecordModel.getNum());
            } else if (record instanceof LabelRecordModel) {
                LabelRecordModel labelRecordModel = (LabelRecordModel) record;
                sheetModel.setString(labelRecordModel.getRw(), labelRecordModel.getCol(), labelRecordModel.getRgch());
            } else if (record instanceof SstRecordModel) {
            } else if (record instanceof ExtsstRecordModel) {
            } else if (record instanceof RkRecordModel) {
                RkRecordModel rkRecordModel = (RkRecordModel) record;
                sheetModel.setNumber(rkRecordModel.getRw(), rkRecordModel.getCol(), rkRecordModel.getNum());
            } else if (record instanceof MulrkRecordModel) {
                MulrkRecordModel mulrkRecordModel = (MulrkRecordModel) record;
                // MULRK covers consecutive columns: for example, colFirst 3 with three values
                // fills columns 3, 4 and 5 of row rw.
                for (int i = 0; i < mulrkRecordModel.getNum().length; i++) {
                    sheetModel.setNumber(mulrkRecordModel.getRw(), mulrkRecordModel.getColFirst() + i, mulrkRecordModel.getNum()[i]);
                }
            } else if (record instanceof FormulaRecordModel) {
                // Remembered so a following STRING record can be stored at this formula's cell. A
                // non-numeric cached result writes nothing here.
                formula = (FormulaRecordModel) record;
                if (formula.isNumber()) {
                    sheetModel.setNumber(formula.getRw(), formula.getCol(), formula.getNum());
                }
            } else if (record instanceof StringRecordModel && formula != null) {
                // The text goes to the cell of the most recent FORMULA record read in this call.
                sheetModel.setString(formula.getRw(), formula.getCol(), ((StringRecordModel) record).getString());
            } else if (record instanceof LabelsstRecordModel) {
                LabelsstRecordModel labelsstRecordModel = (LabelsstRecordModel) record;
                // Resolves the cell text by index into the shared string table read during
                // getWorkbookModel.
                sheetModel.setString(labelsstRecordModel.getRw(), labelsstRecordModel.getCol(), sstRecord.getRgb(labelsstRecordModel.getIsst()));
            } else if (record instanceof RowRecordModel) {
            } else if (record instanceof DbcellRecordModel) {
            } else if (record instanceof ContinueRecordModel) {
                // A CONTINUE carries more body of the last non-CONTINUE record. SST consumes it;
                // for any other record its bytes are skipped so the next header is read at the
                // right place.
                if (previousRecord != null) {
                    if (previousRecord instanceof SstRecordModel) {
                        ((SstRecordModel) previousRecord).process((ContinueRecordModel) record);
                    } else {
                        int size = record.getDataLength();
                        for (int i = 0; i < size; i++) {
                            stream.getByte();
                        }
                    }
                }
            }

            // CONTINUE never becomes previousRecord, so a chain of several CONTINUE records all
            // attach to the same SST.
            if (!(record instanceof ContinueRecordModel)) {
                previousRecord = record;
            }
        } while (!(record instanceof EofRecordModel && nestingLevel == 0) && stream.available() >= 4);

        // Null when no BOF in this substream matched a known sheet offset; getWorkbookModel drops
        // such results.
        return sheetModel;
    }

    public WorkbookModel getWorkbookModel() {
        WorkbookModel workbookModel = new SimpleWorkbookModel();
        RecordModel record;
        RecordModel previousRecord = null;

        do {
            record = getNextBiffRecordModel();
            if (record instanceof BofRecordModel) {
                int dt = ((BofRecordModel) record).getDt();
                // A BOF in the globals with dt other than 0x0005 is logged through Logging as a
                // new exception, and parsing goes on regardless.
                if (dt != 0x0005) {
                    try { throw new Exception(); } catch (Exception e) { Logging.getInstance().process(e); }
                }
            } else if (record instanceof BoundsheetRecordModel) {
                SheetModel sheetModel = new SimpleSheetModel();
                BoundsheetRecordModel boundsheetRecordModel = (BoundsheetRecordModel) record;
                sheetModel.setName(boundsheetRecordModel.getRgch());
                // Keyed by lbPlyPos, the stream offset of the sheet's BOF, which getNextSheetModel
                // compares with getReadCount.
                sheetsByOffset.put(new Integer(boundsheetRecordModel.getLbPlyPos()), sheetModel);
            } else if (record instanceof SstRecordModel) {
                // Kept for later LABELSST lookups; a second SST would replace the first.
                sstRecord = (SstRecordModel) record;
            } else if (record instanceof ContinueRecordModel) {
                // Same CONTINUE handling as in getNextSheetModel, so SST strings split across
                // records are joined.
                if (previousRecord != null) {
                    if (previousRecord instanceof SstRecordModel) {
                        ((SstRecordModel) previousRecord).process((ContinueRecordModel) record);
                    } else {
                        int size = record.getDataLength();
                        for (int i = 0; i < size; i++) {
                            stream.getByte();
                        }
                    }
                }
            }

            if (!(record instanceof ContinueRecordModel)) {
                previousRecord = record;
            }
        } while (!(record instanceof EofRecordModel));

        // After the globals EOF, each remaining substream is read in turn. Sheets that were not
        // matched or have no name are not added.
        while (stream.available() >= 4) {
            SheetModel sheetModel = getNextSheetModel();
            if ((sheetModel != null) && (sheetModel.getName() != null)) {
                workbookModel.addSheetModel(sheetModel);
            }
        }

        return workbookModel;
    }

    /**
     * Depth of BOF/EOF nesting, kept across getNextSheetModel calls; the BOF and EOF read in
     * getWorkbookModel do not change it.
     */
    private int nestingLevel = 0;

    // Sheet models keyed by the stream offset of their BOF record
    private Hashtable sheetsByOffset;
}

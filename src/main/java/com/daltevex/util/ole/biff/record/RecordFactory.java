/*
 * Maps a BIFF record type code to the model class that parses its body. Each constructor reads
 * from the shared stream while it is built, so when createRecordModel returns the stream has moved
 * past that record's body. The exception is CONTINUE, whose body is left for the caller. Codes
 * without a case go to SimpleRecordModel.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

/**
 * OLE Stream implementation for BIFF RecordFactory
 *
 */
public class RecordFactory {
    /**
     * Takes the type and length already read from the 4-byte header, with the stream at the body's
     * first byte. A new record type needs a case here and a class whose constructor consumes
     * exactly dataLength bytes; otherwise the following header is read from the wrong place.
     */
    public static RecordModel createRecordModel(int type, int dataLength, OleInputStream stream) {
        AbstractRecordModel recordModel;

        switch (type) {
            case 0x0006:
                recordModel = new FormulaRecordModel(type, dataLength, stream);
                break;
            case 0x000a:
                recordModel = new EofRecordModel(type, dataLength, stream);
                break;
            // CONTINUE gets the stream but reads nothing; SimpleBiffModel either hands it to the
            // preceding SST or skips its bytes.
            case 0x003c:
                recordModel = new ContinueRecordModel(type, dataLength, stream);
                break;
            case 0x0085:
                recordModel = new BoundsheetRecordModel(type, dataLength, stream);
                break;
            case 0x0092:
                recordModel = new PaletteRecordModel(type, dataLength, stream);
                break;
            case 0x00bc:
                recordModel = new ShrfmlaRecordModel(type, dataLength, stream);
                break;
            case 0x00bd:
                recordModel = new MulrkRecordModel(type, dataLength, stream);
                break;
            case 0x00be:
                recordModel = new MulblankRecordModel(type, dataLength, stream);
                break;
            case 0x00d6:
                recordModel = new RstringRecordModel(type, dataLength, stream);
                break;
            case 0x00d7:
                recordModel = new DbcellRecordModel(type, dataLength, stream);
                break;
            case 0x00da:
                recordModel = new BookpoolRecordModel(type, dataLength, stream);
                break;
            case 0x00e0:
                recordModel = new XfRecordModel(type, dataLength, stream);
                break;
            // SST is parsed here, and its strings are extended later by any CONTINUE records that
            // follow it.
            case 0x00fc:
                recordModel = new SstRecordModel(type, dataLength, stream);
                break;
            case 0x00fd:
                recordModel = new LabelsstRecordModel(type, dataLength, stream);
                break;
            case 0x00ff:
                recordModel = new ExtsstRecordModel(type, dataLength, stream);
                break;
            case 0x01b6:
                recordModel = new TxoRecordModel(type, dataLength, stream);
                break;
            case 0x0201:
                recordModel = new BlankRecordModel(type, dataLength, stream);
                break;
            case 0x0203:
                recordModel = new NumberRecordModel(type, dataLength, stream);
                break;
            case 0x0204:
                recordModel = new LabelRecordModel(type, dataLength, stream);
                break;
            case 0x0205:
                recordModel = new BoolerrRecordModel(type, dataLength, stream);
                break;
            case 0x0207:
                recordModel = new StringRecordModel(type, dataLength, stream);
                break;
            case 0x0208:
                recordModel = new RowRecordModel(type, dataLength, stream);
                break;
            case 0x020b:
                recordModel = new IndexRecordModel(type, dataLength, stream);
                break;
            case 0x0221:
                recordModel = new ArrayRecordModel(type, dataLength, stream);
                break;
            case 0x027e:
                recordModel = new RkRecordModel(type, dataLength, stream);
                break;
            case 0x0293:
                recordModel = new StyleRecordModel(type, dataLength, stream);
                break;
            case 0x041e:
                recordModel = new FormatRecordModel(type, dataLength, stream);
                break;
            case 0x0809:
                recordModel = new BofRecordModel(type, dataLength, stream);
                break;
            // Any code with no case above.
            default:
                recordModel = new SimpleRecordModel(type, dataLength, stream);
                break;
        }
        
        return recordModel;
    }
}

package com.daltevex.util.ole;

/**
 * An OLE2 compound file: its directory and the streams it holds.
 */
public interface OleModel {

    PpsModel getPpsModel();

    /**
     * The entry is usually found by name through getPpsModel().getPps.
     */
    OleInputStream getStreamModel(PpsBlockModel ppsBlock);
}

package com.daltevex.util.ole;

/**
 * The directory of a compound file, its entries looked up by name.
 */
public interface PpsModel {

    PpsBlockModel getPps(String name);

    /**
     * Entries added here are what getPps later finds by name.
     */
    void addPpsBlockModel(PpsBlockModel ppsBlock);
}

package com.daltevex.util.ole;

/**
 * One 512-byte block of a compound file.
 */
public interface BlockModel {
}

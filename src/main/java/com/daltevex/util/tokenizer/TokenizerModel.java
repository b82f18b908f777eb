package com.daltevex.util.tokenizer;

/**
 * Hands out the tokens of one line in order.
 */
public interface TokenizerModel {

    /**
     * In CharTokenizerModel this counts only the tokens not yet handed out.
     */
    int countTokens();

    String nextToken();

    boolean hasMoreTokens();
}

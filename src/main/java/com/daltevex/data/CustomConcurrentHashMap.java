package com.daltevex.data;

/**
 * Concurrent hash map with configurable key and value strength and equivalence, used as a weak
 * intern cache for cell values. The implementation is the jsr166 "extra" class of the same name.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class CustomConcurrentHashMap<K, V> extends extra166y.CustomConcurrentHashMap<K, V> {

    /**
     * Adds nothing to the jsr166 base class; every argument is passed through unchanged.
     */
    public CustomConcurrentHashMap(Strength keyStrength, Equivalence<? super K> keyEquivalence,
                                   Strength valueStrength, Equivalence<? super V> valueEquivalence,
                                   int expectedSize) {
        super(keyStrength, keyEquivalence, valueStrength, valueEquivalence, expectedSize);
    }
}

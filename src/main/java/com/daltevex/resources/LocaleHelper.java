package com.daltevex.resources;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * Locale suffixes in lookup order, most specific first, as resource bundles use them.
 */
public class LocaleHelper {

    /**
     * Returns e.g. "_de_CH", "_de" and "" for the locale de_CH.
     */
    public static Enumeration getCandidates(Locale locale) {
        // A Vector, because it hands out the Enumeration that callers expect.
        final Vector<String> candidates = new Vector<String>();
        final String language = locale.getLanguage();
        final String country = locale.getCountry();
        final String variant = locale.getVariant();
        // A variant without a country gives a double underscore, e.g. "_de__X", as resource bundle
        // names use it.
        if (variant.length() > 0) {
            candidates.add("_" + language + "_" + country + "_" + variant);
        }
        if (country.length() > 0) {
            candidates.add("_" + language + "_" + country);
        }
        if (language.length() > 0) {
            candidates.add("_" + language);
        }
        // The empty suffix for the base name always comes last, so the list is never empty, even
        // for the root locale.
        candidates.add("");
        return candidates.elements();
    }
}

package com.daltevex.data.type;

import org.apache.commons.lang.text.StrMatcher;
import org.apache.commons.lang.text.StrTokenizer;

public class HighLowDouble extends HighLowNumber<Double> {
    /**
     * Reads up to three comma-separated tokens in the order value, high, low. A missing or empty
     * token or "n.a." leaves that part null, and any other non-number throws NumberFormatException. For
     * example, "1.5,2,n.a." gives value 1.5, high 2.0 and low null.
     */
    public HighLowDouble(String s) {
        StrTokenizer strTokenizer = new StrTokenizer(s, StrMatcher.commaMatcher());
        strTokenizer.setIgnoreEmptyTokens(false);
        if (strTokenizer.hasNext()) {
            String string = strTokenizer.nextToken();
            if (!string.equals("n.a.") && !string.equals("")) {
                value = Double.parseDouble(string);
            } else {
                value = null;
            }
        } else value = null;
        if (strTokenizer.hasNext()) {
            String string = strTokenizer.nextToken();
            if (!string.equals("n.a.") && !string.equals("")) {
                high = Double.parseDouble(string);
            } else {
                high = null;
            }
        } else high = null;
        if (strTokenizer.hasNext()) {
            String string = strTokenizer.nextToken();
            if (!string.equals("n.a.") && !string.equals("")) {
                low = Double.parseDouble(string);
            } else {
                low = null;
            }
        } else low = null;

    }

    public HighLowDouble(Double value, Double high, Double low) {
        super(value, high, low);
    }

    /**
     * Returns null whenever the first token is missing or "n.a.", even if high or low were parsed.
     */
    public static HighLowDouble parseValue(String string) throws NumberFormatException {
        final HighLowDouble value = new HighLowDouble(string);
        if (value.getValue() != null) return value;
        return null;
    }

}

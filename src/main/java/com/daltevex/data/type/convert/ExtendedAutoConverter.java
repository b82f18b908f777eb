package com.daltevex.data.type.convert;

import com.daltevex.type.convert.TypeConverter;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Infers the type of a String column: the first of Integer, Long, Double, Boolean
 * ("true"/"false") and Date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") that every non-blank cell
 * parses as becomes the column type and the cells are replaced by the parsed values. Null and
 * blank cells become null. A column of another type, or without any non-blank cell, is left as it
 * is.
 */
public class ExtendedAutoConverter implements TypeConverter {

    private static final Class[] TYPES = {Integer.class, Long.class, Double.class, Boolean.class, Date.class};

    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    @Override
    public boolean convert(Input input, Output output) {
        if (input.getType() != String.class) {
            return false;
        }
        // The order matters. "12" becomes Integer, and one cell too large for int moves the whole
        // column on to Long, and then Double.
        for (Class type : TYPES) {
            final Object[] values = parseAll(input, type);
            if (values != null) {
                output.setType(type);
                for (int i = 0; i < values.length; i++) {
                    // Every row is written, blank ones as null.
                    output.set(i, values[i]);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the parsed cells, or null if a cell does not parse or no cell has a value.
     */
    private static Object[] parseAll(Input input, Class type) {
        final Object[] values = new Object[input.size()];
        boolean hasValue = false;
        for (int i = 0; i < values.length; i++) {
            final Object value = input.get(i);
            // Blank cells do not vote on the type; they stay null in the result.
            if (value == null || value.toString().trim().isEmpty()) {
                continue;
            }
            values[i] = parse(value.toString().trim(), type);
            if (values[i] == null) {
                // One cell that fails rejects this type for the whole column.
                return null;
            }
            hasValue = true;
        }
        // A column with only blank cells fails every type, so convert returns false.
        return hasValue ? values : null;
    }

    private static Object parse(String s, Class type) {
        try {
            if (type == Integer.class) {
                return Integer.valueOf(s);
            } else if (type == Long.class) {
                return Long.valueOf(s);
            } else if (type == Double.class) {
                // Double.valueOf also takes "1f", "2d", "NaN": a trailing letter keeps the text
                return Character.isLetter(s.charAt(s.length() - 1)) ? null : Double.valueOf(s);
            } else if (type == Boolean.class) {
                // Only "true" and "false" in any case count; "yes" or "1" keeps the column a
                // String.
                return "true".equalsIgnoreCase(s) ? Boolean.TRUE : "false".equalsIgnoreCase(s) ? Boolean.FALSE : null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        // Reached only for Date, since the other types return inside the try.
        for (String pattern : DATE_PATTERNS) {
            // A new format per call, since SimpleDateFormat keeps parse state and is not
            // thread-safe.
            final SimpleDateFormat format = new SimpleDateFormat(pattern);
            // Strict parsing rejects dates such as "2020-02-30" rather than rolling them over.
            format.setLenient(false);
            final ParsePosition position = new ParsePosition(0);
            final Date date = format.parse(s, position);
            // The whole text must be used. "2020-01-01 10:00" fails the first pattern, and the
            // second stops at index 10 of 16, so it is rejected.
            if (date != null && position.getIndex() == s.length()) {
                return date;
            }
        }
        return null;
    }
}

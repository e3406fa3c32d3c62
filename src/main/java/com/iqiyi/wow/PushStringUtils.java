/*
 * Null-tolerant string helpers used by the push request builders: defaults for empty strings and
 * for an int equal to -1, URL decoding that turns null-like text into "", and a null test that
 * also treats the literal text "null" in any letter case as empty.
 */
package com.iqiyi.wow;

import java.net.URLDecoder;
import java.text.DecimalFormat;

public class PushStringUtils {

    protected static final DecimalFormat decimalFormat = new DecimalFormat("#0.0");


    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Worked example: toStringOrDefault(-1, "") gives "" while toStringOrDefault(5, "") gives "5";
     * 0 is not treated as unset.
     */
    public static String toStringOrDefault(int value, String other) {
        if (isUnset(value)) return other;
        return String.valueOf(value);
    }

    public static String urlDecode(String url) {
        // URLDecoder.decode turns "+" into a space and throws IllegalArgumentException on a
        // malformed escape such as "%G".
        return isNullString(url)?"":URLDecoder.decode(url);
    }

    public static String defaultIfEmpty(String str, String defaultString) {
        return isEmptyString(str) ? defaultString : str;
    }

    public static boolean isUnset(int v) {
        // As an int literal 0xFFFFFFFF equals -1.
        return isEqual(v, 0xFFFFFFFF);
    }

    public static boolean isEqual(int x, int y) {
        return x == y;
    }

    public static boolean isNullString(String str) {
        // Worked example: null, "", "null" and "NULL" all give true, while " null" (length 5)
        // gives false.
        return str == null || "".equals(str) ||
                "null".equals(str) || (str.length() == 4 && str.toLowerCase().equals("null"));
    }

    // Whitespace is not trimmed.
    public static boolean isEmptyString(String str) {
        return str == null || "".equals(str);
    }
}

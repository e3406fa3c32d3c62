/*
 * Null-tolerant string helpers: emptiness, content equality across CharSequence types, and parsing
 * a long with a fallback.
 */
package com.iqiyi.libraries.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        return a != null && b != null && a.toString().equals(b.toString());
    }

    public static long toLong(String s, long defaultValue) {
        if (isEmpty(s)) return defaultValue;
        try {
            // Surrounding whitespace is ignored, so " 42 " gives 42; "4x" or an out-of-range
            // number returns the default.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

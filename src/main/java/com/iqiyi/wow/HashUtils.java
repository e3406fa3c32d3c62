package com.iqiyi.wow;

/**
 * String checks for ids and input.
 */
public class HashUtils {
    /** True for null and for a string of length 0. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}

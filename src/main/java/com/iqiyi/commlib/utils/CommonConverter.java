package com.iqiyi.commlib.utils;

/**
 * Numbers from the text of params: 0 for text that is missing or no number.
 */
public class CommonConverter {

    public static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

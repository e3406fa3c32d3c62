/*
 * Formats a count as a short Chinese-style number. Below 10,000 it stays as plain digits, from
 * 10,000 it uses 万 (ten thousand), and from 100,000,000 it uses 亿 (hundred million), with at most
 * one decimal digit. The suffix is then appended. Negative counts are formatted by their magnitude
 * and prefixed with a minus sign.
 */
package com.iqiyi.wow;

public class CountFormatter {
    public static String formatCount(long count, String suffix) {
        String formatted = new String();
        boolean isNegData = false;
        if (count < 0) {
            isNegData = true;
        }
        if (isNegData) {
            count = -count;
        }
        // For example, 123,456,789 gives y = 1 and d = 23,456,789; the remainder 3,456,789 is
        // below half a tenth, so the result is 1.2亿.
        if (count >= 100000000) {
            long y = count / 100000000;
            long d = count % 100000000;
            if (d == 0) {
                formatted = y + "亿";
            } else if (d < 95000000) {
                if (d % 10000000 >= 5000000) {
                    formatted = y + "." + (d / 10000000 + 1) + "亿";
                } else {
                    if (d / 10000000 == 0) {
                        formatted = y + "亿";
                    } else {
                        formatted = y + "." + (d / 10000000) + "亿";
                    }
                }
            } else {
                formatted = (y + 1) + "亿";
            }
        } else if (count >= 10000) {
            long y = count / 10000;
            long d = count % 10000;
            if (d == 0) {
                formatted = y + "万";
            } else if (d < 9500) {
                // For example, 12,650 gives y = 1 and d = 2,650; the 650 remainder rounds up,
                // giving 1.3万.
                if (d % 1000 >= 500) {
                    formatted = y + "." + (d / 1000 + 1) + "万";
                } else {
                    if (d / 1000 == 0) {
                        formatted = y + "万";
                    } else {
                        formatted = y + "." + (d / 1000) + "万";
                    }
                }
            } else {
                // Rounding up can reach 10,000万, so 99,999,999 (y = 9,999, d = 9,999) becomes 1亿
                // instead.
                y = y + 1;
                if (y > 9999) {
                    formatted = "1亿";
                } else {
                    formatted = y + "万";
                }
            }
        } else {
            formatted = formatted + count;
        }
        formatted = formatted + suffix;
        if (isNegData) {
            return "-" + formatted;
        }
        return formatted;
    }
}

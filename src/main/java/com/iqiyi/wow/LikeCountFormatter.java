/*
 * Turns a like count into a short Chinese label, switching to 万 (ten thousand) or 亿 (hundred
 * million) units with at most one decimal digit, and appends an optional suffix.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

/**
 * 数字格式化
 */
public class LikeCountFormatter {

    /**
     * 1-9999 显示数字
     * 10000以上 显示万
     * 100000000以上 显示亿
     * 例如：11234 -> 1.1万；11934 -> 1.2万
     */
    public static String formatCount(long count, String suffix) {
        String result = new String();
        // Counts below 10000, negatives included, are printed as plain digits.
        if (count < 10000) {
            result = result + count;
        } else if (count < 100000000) {
            long p1 = count / 10000;
            long p2 = count % 10000;
            if (p2 == 0) {
                result = p1 + "万";
            } else {
                // A remainder of 9500 or more rounds up to the next whole unit, so 19600 gives 2万.
                // This keeps the decimal to one digit, since 9600 would otherwise round to 1.10万.
                if (p2 >= 9500) {
                    p1++;
                    // 99999500 rounds up to 10000万, which is shown as 1亿 instead.
                    if (p1 > 9999) {
                        result = "1亿";
                    } else {
                        result = p1 + "万";
                    }
                } else {
                    // Rounds half up on the thousands digit: 12500 gives 1.3万 and 10400 gives 1万.
                    if (p2 % 1000 >= 500) {
                        result = p1 + "." + (p2 / 1000 + 1) + "万";
                    } else {
                        long ps = p2 / 1000;
                        if (ps != 0) {
                            result = p1 + "." + ps + "万";
                        } else {
                            result = p1 + "万";
                        }
                    }
                }
            }
        } else {
            long p1 = (count) / 100000000;
            long p2 = count % 100000000;
            if (p2 == 0) {
                result = p1 + "亿";
            } else {
                // The same rounding applies at the 亿 scale: 150000000 gives 1.5亿 and 196000000
                // gives 2亿.
                if (p2 >= 95000000) {
                    p1++;
                    result = p1 + "亿";
                } else if (p2 % 10000000 >= 5000000) {
                    result = p1 + "." + (p2 / 10000000 + 1) + "亿";
                } else {
                    long p1s = p2 / 10000000;
                    if (p1s != 0) {
                        result = p1 + "." + p1s + "亿";
                    } else {
                        result = p1 + "亿";
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(suffix)) {
            result = result + suffix;
        }
        return result;
    }

}

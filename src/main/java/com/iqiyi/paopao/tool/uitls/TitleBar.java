package com.iqiyi.paopao.tool.uitls;

/**
 * Small text helpers of the community modules.
 */
public class TitleBar {

    /** True for null and for a string of length 0. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The time left of max after elapsed (both in ms), as m:ss; never below 0:00. */
    public static String formatRemainingTime(long elapsed, long max) {
        long seconds = Math.max(0, (max - elapsed + 999) / 1000);
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}

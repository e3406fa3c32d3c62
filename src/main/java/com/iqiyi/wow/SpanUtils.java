package com.iqiyi.wow;

/**
 * Danmaku text with emoji codes ("[name]") that are shown as spans.
 */
public class SpanUtils {
    public static boolean containsSpan(String text) {
        int open = text.indexOf('[');
        return open >= 0 && text.indexOf(']', open + 1) > open + 1;
    }
}

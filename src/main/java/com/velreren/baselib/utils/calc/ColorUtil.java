package com.velreren.baselib.utils.calc;

import android.graphics.Color;

/**
 * Colours from text and with a changed alpha.
 */
public class ColorUtil {

    /** "#RRGGBB" or "#AARRGGBB" (and the other forms Color.parseColor knows); 0 when unreadable. */
    public static int parseColor(String color) {
        return parseColor(color, 0);
    }

    public static int parseColor(String color, int defaultColor) {
        if (color == null || color.isEmpty()) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /** {@code color} with its alpha set to {@code alpha} (0 to 1). */
    public static int alphaColor(float alpha, int color) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (a << 24) | (color & 0x00ffffff);
    }
}

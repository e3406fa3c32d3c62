/*
 * Reads the screen width and converts dp to pixels from the context's display metrics, rounding
 * half up. The context must not be null.
 */
package com.velreren.kaizen.kzview.utils;

import android.content.Context;

/** Screen measures in pixels. */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

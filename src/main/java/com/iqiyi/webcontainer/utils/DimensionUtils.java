/*
 * Converts dp to whole pixels, rounding: 10 dp at density 2.75 gives 28.
 */
package com.iqiyi.webcontainer.utils;

import android.content.Context;

public class DimensionUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

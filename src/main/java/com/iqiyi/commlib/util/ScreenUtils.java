/*
 * Converts dp to whole pixels, rounding half up: 3 dp at density 1.5 gives 5.
 */
package com.iqiyi.commlib.util;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class ScreenUtils {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

package com.iqiyi.wow;

import android.content.Context;

/**
 * dp and px conversions by the context's display density, rounded to the nearest pixel.
 */
public class DensityUtils2 {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int toPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }
}

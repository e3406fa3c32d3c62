package com.iqiyi.libraries.utils;

import android.content.res.Resources;

public class SizeUtils {

    /** dp to px by the system density, rounded. */
    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

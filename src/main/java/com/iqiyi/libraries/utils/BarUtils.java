/*
 * Gives the status bar height in pixels from the system "status_bar_height" dimension, or 0 when
 * that resource is not found.
 */
package com.iqiyi.libraries.utils;

import android.content.res.Resources;

public class BarUtils {

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}

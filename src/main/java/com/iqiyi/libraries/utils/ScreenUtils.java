/*
 * Gives the screen width and height in pixels from the system display metrics, which need no app
 * context.
 */
package com.iqiyi.libraries.utils;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}

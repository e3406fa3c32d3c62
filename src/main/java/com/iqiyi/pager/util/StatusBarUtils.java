package com.iqiyi.pager.util;

import android.content.res.Resources;

/**
 * The system status bar's measures.
 */
public class StatusBarUtils {

    /** The status bar's height in px, as the system gives it; 0 where it names none. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}

/*
 * Reads the screen's width, height and density from the display metrics of the context's
 * resources. When the context is null it falls back to the system resources.
 */
package com.velreren.baselib.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The screen's size, density and orientation.
 */
public class ScreenTool {

    static Resources res(Context context) {
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int getWidth(Context context) {
        return res(context).getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return res(context).getDisplayMetrics().heightPixels;
    }

    public static int getScreenDpi(Context context) {
        return res(context).getDisplayMetrics().densityDpi;
    }

    /**
     * Unlike the methods above, this needs a non-null context, because UIUtils.getStatusBarHeight
     * calls getResources on it directly.
     */
    public static int getStatusBarHeight(Context context) {
        return UIUtils.getStatusBarHeight(context);
    }

    /**
     * A null activity counts as not landscape.
     */
    public static boolean isLandScape(Activity activity) {
        return activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}

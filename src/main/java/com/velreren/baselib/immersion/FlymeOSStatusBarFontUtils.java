package com.velreren.baselib.immersion;

import android.app.Activity;

import com.velreren.baselib.utils.ui.BarUtils;

/**
 * Dark status bar icons on Flyme, which follows the light status bar flag of Android 6.
 */
public class FlymeOSStatusBarFontUtils {

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        BarUtils.setStatusBarLightMode(activity, dark);
    }
}

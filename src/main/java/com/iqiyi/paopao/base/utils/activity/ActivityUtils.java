package com.iqiyi.paopao.base.utils.activity;

import android.app.Activity;
import android.os.Build;

/**
 * Window state checks of the community's screens.
 */
public class ActivityUtils {

    /** True when the activity shares the screen (split screen), which Android 7 brought. */
    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }
}

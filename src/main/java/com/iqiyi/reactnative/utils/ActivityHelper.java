package com.iqiyi.reactnative.utils;

import android.app.Activity;

/**
 * Whether an activity can still show a window.
 */
public class ActivityHelper {
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}

package com.iqiyi.wow;

import android.app.Activity;

/**
 * Activity state checks.
 */
public class ActivityUtils {

    /** A missing activity counts as finishing, as does one that is finishing or destroyed. */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}

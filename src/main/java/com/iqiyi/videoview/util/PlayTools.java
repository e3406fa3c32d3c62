package com.iqiyi.videoview.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Helpers of the video views' controls.
 */
public class PlayTools {
    /**
     * Lottie animations are left out on the one model that cannot show them (the same rule as
     * org.teldetix.video.tools.PlayTools, which is not built).
     */
    public static boolean canLoadLottie() {
        return !"Coolpad 8675-A".equals(Build.MODEL);
    }

    /** True when the activity shows in landscape. */
    public static boolean isLandscape(Activity activity) {
        return activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Turns the activity to landscape or portrait, unless it already shows that way. */
    public static void changeScreen(Activity activity, boolean isLandscapeTarget) {
        if (activity == null || isLandscape(activity) == isLandscapeTarget) {
            return;
        }
        activity.setRequestedOrientation(isLandscapeTarget ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}

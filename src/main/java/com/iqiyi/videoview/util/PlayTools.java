package com.iqiyi.videoview.util;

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
}

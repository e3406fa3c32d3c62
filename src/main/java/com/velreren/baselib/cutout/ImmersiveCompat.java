package com.velreren.baselib.cutout;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Whether an activity lays its content out behind the status bar: its window draws the system
 * bars' backgrounds itself or has a translucent status bar.
 */
public class ImmersiveCompat {

    public static boolean isEnableImmersive(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & (WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)) != 0;
    }
}

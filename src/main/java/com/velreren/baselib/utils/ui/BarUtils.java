package com.velreren.baselib.utils.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * The status bar's icon colour.
 */
public class BarUtils {

    /** Dark icons for a light status bar (true), or light icons (false); from Android 6. */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = isLightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}

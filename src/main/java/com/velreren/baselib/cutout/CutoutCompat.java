/*
 * Detects a display cutout and switches a window in or out of drawing beside it. Both decisions
 * exist only from Android 9 (P) on; earlier systems report no cutout and ignore mode changes.
 * enterFullScreenDisplay and exitFullScreenDisplay only pick a mode and leave applying it to
 * setCutoutMode.
 */
package com.velreren.baselib.cutout;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * The display cutout (notch): whether the screen has one, and letting a full-screen window use
 * the area beside it.
 */
public class CutoutCompat {

    public static boolean hasCutout(View decorView) {
        // Cutout insets exist only from Android 9, so older systems always report none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // getRootWindowInsets is null while the view is not attached to a window, which also
        // yields false.
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static void enterFullScreenDisplay(Activity activity) {
        // Short-edges mode lets the window lay out into the cutout area along the short screen
        // edges, in portrait and landscape alike.
        setCutoutMode(activity, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
    }

    public static void exitFullScreenDisplay(Activity activity) {
        // The default mode lets the system decide again, keeping content out of the cutout in most
        // cases.
        setCutoutMode(activity, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT);
    }

    static void setCutoutMode(Activity activity, int mode) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // Changing the fetched attributes alone has no effect; setAttributes must be called to
        // push them back to the window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = mode;
        activity.getWindow().setAttributes(lp);
    }
}

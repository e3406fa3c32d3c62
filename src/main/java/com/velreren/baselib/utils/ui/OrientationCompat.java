package com.velreren.baselib.utils.ui;

import android.app.Activity;

/**
 * Asks for a screen orientation (an ActivityInfo.SCREEN_ORIENTATION_* value), which some systems
 * refuse for translucent or multi-window activities by throwing.
 */
public class OrientationCompat {

    public static void requestScreenOrientation(Activity activity, int orientation) {
        if (activity == null) {
            return;
        }
        try {
            activity.setRequestedOrientation(orientation);
        } catch (IllegalStateException e) {
            // the system does not let this activity fix its orientation
        }
    }
}

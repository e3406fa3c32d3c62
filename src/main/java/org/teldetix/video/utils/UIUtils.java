package org.teldetix.video.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * Sizes of the display an activity shows on.
 */
public class UIUtils {
    /** real: the whole display, system bars included. */
    public static int getScreenWidth(Activity activity, boolean real) {
        return size(activity, real).x;
    }

    public static int getScreenHeight(Activity activity, boolean real) {
        return size(activity, real).y;
    }

    /** The width of the display held upright: its shorter side. */
    public static int getDisplayWidth(Activity activity) {
        Point size = size(activity, false);
        return Math.min(size.x, size.y);
    }

    static Point size(Activity activity, boolean real) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        if (real) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        return size;
    }
}

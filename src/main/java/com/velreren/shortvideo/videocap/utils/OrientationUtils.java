package com.velreren.shortvideo.videocap.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/** Screen facts the capture screens lay themselves out by. */
public class OrientationUtils {

    /** Whether a navigation bar takes part of the screen: the real size exceeds the usable size. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        return real.y > usable.y || real.x > usable.x;
    }
}

package org.velreren.context.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The player keeps an activity's screen on while it plays; this records which activities (by
 * their hash code) it holds on, so that others don't turn the screen-on flag off under it.
 */
public class ScreenOnUtils {
    static final Set<Integer> sScreenOnByPlayer = new HashSet<>();

    public static synchronized void setScreenOnByPlayer(Activity activity, boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            sScreenOnByPlayer.add(activity.hashCode());
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            sScreenOnByPlayer.remove(activity.hashCode());
        }
    }

    public static synchronized boolean isScreenOnByPlayer(int activityHash) {
        return sScreenOnByPlayer.contains(activityHash);
    }
}

package org.velreren.context.utils;

import android.app.Activity;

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
            sScreenOnByPlayer.add(activity.hashCode());
        } else {
            sScreenOnByPlayer.remove(activity.hashCode());
        }
    }

    public static synchronized boolean isScreenOnByPlayer(int activityHash) {
        return sScreenOnByPlayer.contains(activityHash);
    }
}

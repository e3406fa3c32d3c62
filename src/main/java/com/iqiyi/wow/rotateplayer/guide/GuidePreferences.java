/*
 * Keeps one flag per guide in a private preferences file. A should-show check returns true until
 * the matching set call stores true.
 */
package com.iqiyi.wow.rotateplayer.guide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each rotate player guide is shown once per install.
 */
public class GuidePreferences {
    static final String FILE = "rotate_player_guides";
    static final String ROTATE = "rotate_guide_shown";
    static final String ASSIST = "assist_guide_shown";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean shouldShowRotateGuide(Context context) {
        return !prefs(context).getBoolean(ROTATE, false);
    }

    public static void setRotateGuideShown(Context context) {
        // apply writes to disk in the background, but a check made right after already sees true
        // through the in-memory preferences.
        prefs(context).edit().putBoolean(ROTATE, true).apply();
    }

    public static boolean shouldShowAssistGuide(Context context) {
        return !prefs(context).getBoolean(ASSIST, false);
    }

    public static void setAssistGuideShown(Context context) {
        prefs(context).edit().putBoolean(ASSIST, true).apply();
    }
}

package com.iqiyi.minapps.kits.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often the mini app menu is shown, kept in the app's preferences.
 */
public class MenuAnalytics {
    static String PREFS = "minapps_menu_analytics";
    static String KEY_SHOW_COUNT = "menu_show_count";

    static MenuAnalytics sInstance = new MenuAnalytics();

    public static MenuAnalytics getInstance() {
        return sInstance;
    }

    public void onMenuShow(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_SHOW_COUNT, prefs.getInt(KEY_SHOW_COUNT, 0) + 1).apply();
    }
}

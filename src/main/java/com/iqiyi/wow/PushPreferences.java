/*
 * Static wrappers over an app-private SharedPreferences file named PushSharePreference.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PushPreferences {
    public static int getInt(Context context, String key, int value) {
        return getPrefs(context).getInt(key, value);
    }

    public static void putInt(Context context, String key, int value) {
        // commit writes to disk before it returns, so every put here blocks the calling thread
        // until the write is done.
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String key, long value) {
        return getPrefs(context).getLong(key, value);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static SharedPreferences getPrefs(Context context) {
        return getPrefs(context, "PushSharePreference");
    }

    public static SharedPreferences getPrefs(Context context, String preferenceName) {
        // An empty or null name falls back to the app's default shared preferences.
        if (TextUtils.isEmpty(preferenceName)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String value) {
        return getPrefs(context).getString(key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean value) {
        return getPrefs(context).getBoolean(key, value);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
}

package com.iqiyi.wow;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's "sp_storage" preferences file, such as the device ids once read.
 */
public class SpStorage {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("sp_storage", Context.MODE_PRIVATE);
    }

    /** "" when the key is not set. */
    public static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getString(Context context, String key) {
        return get(context, key);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}

/*
 * Lazily created singleton over a private preferences file that stores long values by key;
 * getInstance is synchronized, so concurrent first calls still create one instance.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Long values kept in the app's "shared_pre" preferences file.
 */
public class SharedPreHelper {
    private static SharedPreHelper instance;
    private final SharedPreferences prefs;

    private SharedPreHelper(Context context) {
        // Taking the application context keeps the singleton from holding on to whatever context
        // was passed first.
        prefs = context.getApplicationContext().getSharedPreferences("shared_pre", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreHelper(context);
        }
        return instance;
    }

    /** 0 when the key is not set. */
    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void setLong(String key, long value) {
        // apply writes to disk in the background, while a getLong right after already sees the new
        // value.
        prefs.edit().putLong(key, value).apply();
    }
}

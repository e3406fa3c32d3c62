/*
 * A singleton reads and writes one private preference file. Every call resolves the file through
 * the application context, so a short-lived Activity passed in is never held. Boolean, String and
 * int values can be read; only booleans can be written.
 */
package com.velreren.shortvideo.videocap.utils.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the short-video screens (PGC flag, live detection done, effect resources), kept in
 * one preference file.
 */
public class ConfigStore {

    static final String FILE = "short_video_config";
    static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    SharedPreferences prefs(Context context) {
        // Going through the application context keeps callers from tying the preferences to an
        // Activity's lifetime.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}

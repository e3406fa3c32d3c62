/*
 * Wraps one named SharedPreferences file, which stays unopened until attach supplies a context.
 * Every getter and putter goes through prefs(), which throws if attach has not run. Writes use
 * apply, so they show in memory at once and reach the disk in the background.
 */
package com.iqiyi.spkit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, read and written by key; each write is applied at once.
 */
public class SharedPrefsKit {

    private final String name;
    private SharedPreferences prefs;

    SharedPrefsKit(String name) {
        this.name = name;
    }

    void attach(Context context) {
        // Using the application context keeps the static singletons from holding on to an
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            throw new IllegalStateException(name + " is read before init(context)");
        }
        return prefs;
    }

    public int getInt(String key) {
        // A missing key reads as 0.
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}

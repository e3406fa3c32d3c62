/*
 * Reads and writes single string and long values in the app's private SharedPreferences file with
 * the given name, using the app context held by LoginResultHolder. Each call looks the file up
 * again, so a reader must pass the same name the writer used.
 */
package com.iqiyi.psdk.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.passportsdk.LoginResultHolder;

/**
 * Values kept in the named preferences of the app.
 */
public class SharedPreferencesHelper {

    public static String getString(String key, String defaultValue, String name) {
        return prefs(name).getString(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue, String name) {
        return prefs(name).getLong(key, defaultValue);
    }

    public static void setString(String key, String value, String name) {
        // apply() saves to disk in the background, but a read right after it already sees the new
        // value.
        prefs(name).edit().putString(key, value).apply();
    }

    public static void setLong(String key, long value, String name) {
        prefs(name).edit().putLong(key, value).apply();
    }

    private static SharedPreferences prefs(String name) {
        return LoginResultHolder.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

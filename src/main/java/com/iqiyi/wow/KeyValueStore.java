package com.iqiyi.wow;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.App;

import java.util.Set;

/**
 * The debug panel's module paths: module name to the apk installed for it, kept in preferences.
 */
public class KeyValueStore {
    static SharedPreferences prefs() {
        return App.get().getSharedPreferences("debug_modules", Context.MODE_PRIVATE);
    }

    public static Set<String> getKeys() {
        return prefs().getAll().keySet();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}

/*
 * Reads and writes single typed values in a private preferences file, the default one when the
 * name is null. Each getter answers its default when the context is null or the stored value has
 * another type. Each setter does nothing without a context. Every shorter overload passes a null
 * name.
 */
package org.velreren.basecore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed reads and writes of the app's shared preferences, in the default file or a named one.
 * A value stored under another type reads as the default.
 */
public class SharedPreferencesFactory {

    /**
     * The file used whenever the name is null.
     */
    public static final String DEFAULT_SHAREPREFERENCE_NAME = "default_sharePreference";

    /**
     * MODE_PRIVATE keeps the file to this app's own user id.
     */
    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name == null ? DEFAULT_SHAREPREFERENCE_NAME : name,
                Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static String get(Context context, String key, String defaultValue, String name) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return prefs(context, name).getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * An integer literal default such as 5 picks this int overload. So a value put through the
     * long setter reads back as the default unless the default is 5L.
     */
    public static int get(Context context, String key, int defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static int get(Context context, String key, int defaultValue, String name) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return prefs(context, name).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static long get(Context context, String key, long defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static long get(Context context, String key, long defaultValue, String name) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return prefs(context, name).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * A value stored as int is not widened: getFloat on it throws ClassCastException and the
     * default comes back.
     */
    public static float get(Context context, String key, float defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static float get(Context context, String key, float defaultValue, String name) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return prefs(context, name).getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static boolean get(Context context, String key, boolean defaultValue, String name) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return prefs(context, name).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void set(Context context, String key, String value) {
        set(context, key, value, null);
    }

    public static void set(Context context, String key, String value, String name) {
        if (context != null) {
            // apply updates the in-memory values at once and writes the file in the background, so
            // a read right after sees the new value.
            prefs(context, name).edit().putString(key, value).apply();
        }
    }

    /**
     * Putting an int over a key that held a string replaces it, and the String getter then answers
     * its default.
     */
    public static void set(Context context, String key, int value) {
        set(context, key, value, null);
    }

    public static void set(Context context, String key, int value, String name) {
        if (context != null) {
            prefs(context, name).edit().putInt(key, value).apply();
        }
    }

    public static void set(Context context, String key, long value) {
        set(context, key, value, null);
    }

    public static void set(Context context, String key, long value, String name) {
        if (context != null) {
            prefs(context, name).edit().putLong(key, value).apply();
        }
    }

    public static void set(Context context, String key, float value) {
        set(context, key, value, null);
    }

    public static void set(Context context, String key, float value, String name) {
        if (context != null) {
            prefs(context, name).edit().putFloat(key, value).apply();
        }
    }

    /**
     * Like the other setters, this write is applied in the background and its outcome is not
     * reported back.
     */
    public static void set(Context context, String key, boolean value) {
        set(context, key, value, null);
    }

    public static void set(Context context, String key, boolean value, String name) {
        if (context != null) {
            prefs(context, name).edit().putBoolean(key, value).apply();
        }
    }
}

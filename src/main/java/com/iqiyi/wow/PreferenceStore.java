/*
 * Wraps one named SharedPreferences file and looks it up from the given context on every call.
 * Getters return the default and setters do nothing when the context is null, and an empty name
 * falls back to the app's default preferences. Writes use apply, so the in-memory value changes at
 * once while the disk write happens in the background.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PreferenceStore {
    protected String prefName;

    public PreferenceStore(String prefName) {
        this.prefName = prefName;
    }

    public long getLong2(Context context, String key, long defaultValue) {
        if (null == context) {
            return defaultValue;
        }
        return getPreferences(context).getLong(key, defaultValue);
    }

    public SharedPreferences getPreferences(Context context) {
        return getSharedPreferences(context, prefName);
    }

    /**
     * Returns the preferences for the specified name.
     *
     * @param context
     * @param prefName which can be <bold>null</bold>. Use the default preference if so.
     * @return the shared preferences
     * @see PreferenceManager#getDefaultSharedPreferences(Context)
     */
    public SharedPreferences getSharedPreferences(Context context, String prefName) {
        if (TextUtils.isEmpty(prefName)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public String getString3(Context context, String key, String defaultValue) {
        if (null == context) {
            return defaultValue;
        }
        return getPreferences(context).getString(key, defaultValue);
    }

    public void putLong2(Context context, String key, long value) {
        if (null == context) {
            return;
        }
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * 存储字符串
     * <bold>特别注意的是调试模式下如果value的长度大于256，则直接抛出异常</bold>
     *
     * @param context
     * @param key
     * @param value
     */
    public void putString3(Context context, String key, String value) {
        if (null == context) {
            return;
        }
        // A null value is stored as an empty string, so reading it back gives "" rather than the
        // caller's default.
        if (null == value) {
            value = "";
        }
        // The 256-character limit is enforced only while logging is enabled; otherwise longer
        // strings are stored as given.
        if (AppLog.isEnabled() && !TextUtils.isEmpty(value) && value.length() > 256) {
            throw new IllegalArgumentException("the length of value exceed max limit: 256");
        }
        getPreferences(context).edit().putString(key, value).apply();
    }
}

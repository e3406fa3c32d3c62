/*
 * Reads a string from the default preferences file, answering the default when the context is null
 * or the stored value has another type.
 */
package org.velreren.basecore.storage.prefs;

import android.content.Context;

import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * Reads the app's default preferences.
 */
public class SharedPrefsReader {

    public static String getString(Context context, String key, String defaultValue) {
        return SharedPreferencesFactory.get(context, key, defaultValue);
    }
}

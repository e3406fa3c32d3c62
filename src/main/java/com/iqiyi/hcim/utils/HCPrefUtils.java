/*
 * Reads and writes the stored environment name in the app-private "hcim_prefs" preferences file;
 * setEnvironment saves it with apply, which writes to disk in the background, and getEnvironment
 * gives null until a value has been stored.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;

/**
 * The IM SDK's stored settings.
 */
public class HCPrefUtils {

    private static final String PREFS = "hcim_prefs";
    private static final String KEY_ENVIRONMENT = "environment";

    public static String getEnvironment(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ENVIRONMENT, null);
    }

    public static void setEnvironment(Context context, String environment) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ENVIRONMENT, environment).apply();
    }
}

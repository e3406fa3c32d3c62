package com.iqiyi.passportsdk.utils;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Safe reads of the extras the passport pages are started with: an intent without the extra, or
 * whose extras cannot be read, gives the default.
 */
public class PassportSettings {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s);
    }

    public static String getStringExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getStringExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getIntExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}

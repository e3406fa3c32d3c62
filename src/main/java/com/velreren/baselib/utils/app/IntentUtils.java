/*
 * Wraps Intent getters so a null intent gives null or the caller's default. Each extra getter also
 * catches a RuntimeException thrown while reading extras and returns the same fallback. getData
 * and getDataString guard only against a null intent.
 */
package com.velreren.baselib.utils.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

/**
 * Reads an intent's extras and data, giving the default for a null intent or a bad extra
 * (an extra that cannot be unparcelled throws on some systems).
 */
public class IntentUtils {

    public static String getStringExtra(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        // Reading an extra may unparcel the whole extras bundle, so a bad entry under any key can
        // throw here.
        try {
            return intent.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            // A missing key, or one that holds another type, also yields defaultValue from Intent
            // itself.
            return intent.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * T is inferred from the caller's target. A stored object of another class fails at the
     * caller's assignment, outside this try.
     */
    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getParcelableExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Uri getData(Intent intent) {
        return intent == null ? null : intent.getData();
    }

    public static String getDataString(Intent intent) {
        return intent == null ? null : intent.getDataString();
    }
}

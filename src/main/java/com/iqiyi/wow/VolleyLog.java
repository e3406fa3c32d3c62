package com.iqiyi.wow;

import android.util.Log;

import java.util.Locale;

/**
 * The request queue's log: verbose lines when the "Volley" tag is loggable.
 */
public class VolleyLog {
    public static final String TAG = "Volley";
    public static boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(Locale.US, format, args));
    }
}

package com.qualafen.crashreporter.utils;

import android.util.Log;

/**
 * The crash reporter's debug log.
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}

/*
 * Routes push logging to android.util.Log. The methods log, a, d and debug print at debug level
 * only after setDebug(true), while info always prints. The flag is one static field that every
 * caller shares.
 */
package com.iqiyi.wow;

import android.util.Log;

/**
 * The push log: debug lines only once debugging is on.
 */
public class PushDebugLog {

    private static boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void a(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}

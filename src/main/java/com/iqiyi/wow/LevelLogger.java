package com.iqiyi.wow;

import android.util.Log;

/**
 * The app's log: a message is written when debug output is on and its level (android.util.Log's
 * levels, 2 verbose to 7 assert) is at least the set level.
 */
public class LevelLogger {
    static boolean debug = true;
    static int level = Log.VERBOSE;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setLevel(int minLevel) {
        level = minLevel;
    }

    public static void info(String tag, String message) {
        if (debug && level <= Log.INFO) {
            Log.i(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (debug && level <= Log.ERROR) {
            Log.e(tag, message);
        }
    }

    /** Another name of e. */
    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void warn(String tag, String message) {
        if (debug && level <= Log.WARN) {
            Log.w(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    /** Another name of log. */
    public static void b(String tag, Object... parts) {
        log(tag, parts);
    }

    /** Writes the parts, joined, at debug level. */
    public static void log(String tag, Object... parts) {
        if (!debug || level > Log.DEBUG) {
            return;
        }
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part);
        }
        Log.d(tag, message.toString());
    }
}

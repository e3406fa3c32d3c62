package com.iqiyi.reactnative.utils;

import android.util.Log;

/**
 * The log of the React publishing screens: each call joins its arguments into one line.
 */
public class Logger {

    static String TAG = "PGCReact";

    private Logger() {
    }

    static String join(Object... msgs) {
        StringBuilder line = new StringBuilder();
        for (Object msg : msgs) {
            line.append(msg);
        }
        return line.toString();
    }

    public static void debug(Object... msgs) {
        Log.d(TAG, join(msgs));
    }

    public static void info(Object... msgs) {
        Log.i(TAG, join(msgs));
    }

    public static void error(Object... msgs) {
        Log.e(TAG, join(msgs));
    }
}

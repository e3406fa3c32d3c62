/*
 * Writes cable log lines formatted with String.format: debug lines only while Cable.isDebug() is
 * true, error lines always.
 */
package com.iqiyi.cable.util;

import android.util.Log;

import com.iqiyi.cable.Cable;

/**
 * The cable's log.
 */
public class LoginResultHolder {

    public static void debug(String tag, String format, Object... args) {
        if (Cable.isDebug()) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}

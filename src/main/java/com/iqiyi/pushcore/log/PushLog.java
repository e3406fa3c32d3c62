/*
 * Writes push log lines to Android's log: debug and info under the caller's tag, errors under the
 * fixed tag PushLog.
 */
package com.iqiyi.pushcore.log;

import android.util.Log;

public class PushLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String msg) {
        Log.e("PushLog", msg);
    }
}

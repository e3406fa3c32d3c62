package com.iqiyi.iig.shai.util;

import android.util.Log;

/**
 * Log of the AR SDK. Messages below the set level (android.util.Log priorities) are dropped;
 * the default level logs everything.
 */
public class LogUtil {

    static int logLevel = 0;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void LogD(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void LogI(String tag, String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void LogE(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }
}

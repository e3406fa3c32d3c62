package com.iqiyi.commlib.utils;

import org.velreren.android.corejar.debug.CoreLog;

/**
 * The community modules' log: the parts of a line are joined and written through the base layer's
 * log, so they show only while debugging is on.
 */
public class CommonUtils {

    private static final String TAG = "commlib";

    public static boolean isDebug() {
        return CoreLog.isDebug();
    }

    public static void log(String tag, Object... msg) {
        CoreLog.log(tag, msg);
    }

    public static void logDebug(String tag, Object... msg) {
        CoreLog.logDebug(tag, msg);
    }

    public static void logD(String msg) {
        CoreLog.d(TAG, msg);
    }

    public static void logD(String tag, Object... msg) {
        CoreLog.d(tag, msg);
    }

    public static void logI(String tag, Object... msg) {
        CoreLog.i(tag, msg);
    }
}

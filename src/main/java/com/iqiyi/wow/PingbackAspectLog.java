/*
 * Thin wrappers over android.util.Log that prefix every tag with "P-", so tag Click logs as
 * P-Click. They stay silent while enabled is false.
 */
package com.iqiyi.wow;

import android.util.Log;

public class PingbackAspectLog {
    static String tagPrefix = "P-";
    public static boolean enabled = true;

    public static void debug(String tag, String message) {
        if (enabled) Log.d(tagPrefix + tag, message);
    }

    public static void error(String tag, String message) {
        if (enabled) Log.e(tagPrefix + tag, message);
    }

    public static void warn(String tag, String message) {
        if (enabled) Log.w(tagPrefix + tag, message);
    }
}

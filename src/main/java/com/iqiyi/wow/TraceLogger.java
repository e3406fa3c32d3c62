package com.iqiyi.wow;

import android.util.Log;

/**
 * Logs player traces under the caller's tag.
 */
public class TraceLogger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}

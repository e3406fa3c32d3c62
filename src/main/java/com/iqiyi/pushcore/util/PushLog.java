/*
 * Writes a push log line to Android's debug log under the caller's tag.
 */
package com.iqiyi.pushcore.util;

import android.util.Log;

public class PushLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}

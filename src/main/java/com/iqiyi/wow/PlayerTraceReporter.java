package com.iqiyi.wow;

import android.util.Log;

/**
 * Reports a trace of the player and danmaku jobs (player height, fetch and send urls) to the
 * Android log under the caller's tag.
 */
public class PlayerTraceReporter {

    public static void report(String tag, String message) {
        Log.i(tag, message);
    }
}

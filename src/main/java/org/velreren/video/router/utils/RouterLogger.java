/*
 * Static wrappers that send debug and error messages to Android's log under a tag.
 */
package org.velreren.video.router.utils;

import android.util.Log;

public class RouterLogger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}

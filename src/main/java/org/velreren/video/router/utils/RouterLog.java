/*
 * Writes a debug message to the Android log under the "Router" tag.
 */
package org.velreren.video.router.utils;

import android.util.Log;

public class RouterLog {
    public static void log(String msg) {
        Log.d("Router", msg);
    }
}

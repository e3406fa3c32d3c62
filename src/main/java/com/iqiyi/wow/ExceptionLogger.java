package com.iqiyi.wow;

import android.util.Log;

/**
 * Writes a caught exception that the code goes on from to the log.
 */
public class ExceptionLogger {
    static final String TAG = "ExceptionLogger";

    public static void log(Throwable throwable) {
        if (throwable != null) {
            Log.w(TAG, throwable.toString(), throwable);
        }
    }
}

package com.iqiyi.psdk.base.utils;

import android.util.Log;

/**
 * Logs a caught exception of the passport under its tag.
 */
public class PsdkExceptionUtils {

    /** A request's failure: the exception, or the reason it gave. */
    public static void report(String tag, Object reason) {
        if (reason instanceof Throwable) {
            printStackTrace(tag, (Throwable) reason);
        } else {
            Log.w(tag, String.valueOf(reason));
        }
    }

    public static void printStackTrace(String tag, Throwable e) {
        Log.w(tag, e);
    }
}

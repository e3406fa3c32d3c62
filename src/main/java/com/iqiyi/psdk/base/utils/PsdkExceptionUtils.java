package com.iqiyi.psdk.base.utils;

import android.util.Log;

/**
 * Logs a caught exception of the passport under its tag.
 */
public class PsdkExceptionUtils {

    public static void printStackTrace(String tag, Throwable e) {
        Log.w(tag, e);
    }
}

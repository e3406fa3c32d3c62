package com.iqiyi.psdk.base.utils;

import android.util.Log;

/**
 * The passport's log, under one tag prefix.
 */
public class PsdkLog {
    private static final String PREFIX = "PSDK-";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    /** Logs the parts of a message joined together. */
    public static void log(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        Log.d(PREFIX + tag, sb.toString());
    }
}

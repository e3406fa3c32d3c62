package com.iqiyi.wow;

import android.content.Context;
import android.util.Log;

/**
 * Where the fingerprint code reports what went wrong: the Android log, under the app's package
 * name once init has run.
 */
public class ReportHelper {
    private static String tag = "Fingerprint";

    public static void init(Context context) {
        tag = "Fingerprint:" + context.getPackageName();
    }

    public static void logMessage(Context context, String message) {
        Log.w(tag, message);
    }

    public static void reportError(Context context, String message) {
        Log.e(tag, message);
    }
}

/*
 * Forwards debug and info lines to Android's log, each under the tag that the caller passes.
 */
package com.iqiyi.pushsdk.log;

import android.util.Log;

/**
 * The push SDK's log.
 */
public class LoginResultHolder {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}

/*
 * Writes debug and info messages to the Android log, only while the static enabled flag is set,
 * tagging each with "[Danmaku]" plus the given TAG. Each message is prefixed with the class,
 * method, file and line of the stack frame at index 3 of the current thread's trace, which is why
 * callers must call logDebug or logInfo directly.
 */
package com.iqiyi.wow;

import android.util.Log;

import junit.framework.Assert;

public class DanmakuLogger {

    static int prefixLength = "com.velreren.danmaku.".length();
    public static boolean enabled = false;

    /**
     * Drops the first prefixLength characters of the class name; a class name shorter than that
     * makes substring throw.
     */
    private static String buildCallerTag(StackTraceElement caller) {
        Assert.assertEquals(true, prefixLength != -1);
        String tag = caller.getClassName().substring(prefixLength) + "." + caller.getMethodName() + "("
                + caller.getFileName() + ":" + caller.getLineNumber() + ") : ";
        return tag;
    }

    public static void logDebug(String TAG, String msg, Object... args) {
        if (!DanmakuLogger.enabled) {
            return;
        }
        // A disabled logger returns before this, so it never pays for the stack walk.
        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        String tag = String.format("%s%s", "[Danmaku]", TAG);
        // The caller tag is joined to msg before formatting, so args fill only placeholders in
        // msg.
        String format = String.format(buildCallerTag(stackTraces[3]) + msg, args);
        Log.d(tag, format);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logInfo(String TAG, String msg, Object... args) {
        if (!DanmakuLogger.enabled) {
            return;
        }
        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        String tag = String.format("%s%s", "[Danmaku]", TAG);
        String format = String.format(buildCallerTag(stackTraces[3]) + msg, args);
        Log.i(tag, format);
    }
}

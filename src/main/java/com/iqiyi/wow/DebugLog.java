/*
 * Logging hooks that discard their input: both debug methods always return 0, and logError does
 * nothing.
 */
package com.iqiyi.wow;

public final class DebugLog {

    public static int logDebug(String message) {
        return 0;
    }

    public static int logDebugWithTag(String tag, String message) {
        return 0;
    }

    public static void logError(String tag, String message) {
    }

}

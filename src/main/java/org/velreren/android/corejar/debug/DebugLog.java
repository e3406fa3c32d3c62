package org.velreren.android.corejar.debug;

/**
 * The base layer's log under the name that older callers use; see {@link CoreLog}.
 */
public class DebugLog extends CoreLog {

    public static void logMessage(String msg) {
        log("DebugLog", msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }
}

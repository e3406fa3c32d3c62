package org.velreren.android.pingback.internal.log;

import android.util.Log;

/**
 * The pingback log: messages are joined from their parts; warnings always show, the rest only
 * when the "Pingback" log tag is enabled for debug.
 */
public class PingbackLog {

    public static boolean isEnabled() {
        return Log.isLoggable("Pingback", Log.DEBUG);
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static void log(String tag, Object... parts) {
        if (isEnabled()) {
            Log.d(tag, join(parts));
        }
    }

    public static void logInfo(String tag, Object... parts) {
        if (isEnabled()) {
            Log.i(tag, join(parts));
        }
    }

    public static void logWarn(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }
}

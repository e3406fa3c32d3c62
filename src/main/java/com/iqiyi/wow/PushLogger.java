/*
 * Logcat wrapper that joins its arguments into one message and writes it under the fixed tag
 * "PushSDK", with the caller's tag in brackets at the start of the text.
 */
package com.iqiyi.wow;

import android.util.Log;

public class PushLogger {
    private static boolean enabled = true;

    /**
     * Null arguments are skipped, so concat("a", null, 1) gives "a1"; the 100 is only the
     * builder's starting capacity.
     */
    private static String concat(Object... args) {
        final StringBuilder msg = new StringBuilder(100);

        for (Object o : args) {
            if (o != null) msg.append(String.valueOf(o));
        }

        return msg.toString();
    }

    public static void debug(String tag, Object... args) {
        // A tag that PushStringUtils.isNullString rejects, including the text "null" in any case,
        // or a null args array means nothing is logged.
        if (PushStringUtils.isNullString(tag) || args == null) return;

        String msg = concat(args);

        if (isEnabled()) {
            Log.d("PushSDK", "[" + tag + "]" + " " + msg);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void error(String tag, Object... args) {
        if (PushStringUtils.isNullString(tag) || args == null) return;

        String msg = concat(args);

        if (isEnabled()) {
            Log.e("PushSDK", "[" + tag + "]" + " " + msg);
        }
    }
}

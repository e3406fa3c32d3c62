package com.iqiyi.wow;

/**
 * Tagged logging with the message given in parts: the parts are joined (nulls skipped) and logged
 * through AppLog, in debug builds only.
 */
public final class AppLogger {

    public static boolean isDebug() {
        return AppLog.isEnabled();
    }

    public static void debug(String tag, Object... msgs) {
        AppLog.debugFormatted(tag, msgs);
    }

    public static void log(String tag, Object... msgs) {
        AppLog.debugFormatted(tag, msgs);
    }

    public static void info(String tag, Object... msgs) {
        AppLog.infoFormatted(tag, msgs);
    }

    public static void error(String tag, Object... msgs) {
        AppLog.errorFormatted(tag, msgs);
    }
}

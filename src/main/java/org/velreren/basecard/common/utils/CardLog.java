package org.velreren.basecard.common.utils;

import org.velreren.android.corejar.debug.CoreLog;

/**
 * The card framework's log: a tag and message parts joined into one line, written through the
 * base layer's log (debug lines only while debugging is on, errors always).
 */
public class CardLog {

    public static void log(String tag, Object... msg) {
        CoreLog.log(tag, msg);
    }

    public static void d(String tag, Object... msg) {
        CoreLog.d(tag, msg);
    }

    public static void debug(String tag, Object... msg) {
        CoreLog.debug(tag, msg);
    }

    public static void print(String tag, Object... msg) {
        CoreLog.log(tag, msg);
    }

    public static void logTrace(String tag, Object... msg) {
        CoreLog.log(tag, msg);
    }

    public static void verbose(String tag, Object... msg) {
        CoreLog.verbose(tag, msg);
    }

    public static void logVerbose(String tag, Object... msg) {
        CoreLog.verbose(tag, msg);
    }

    public static void info(String tag, Object... msg) {
        CoreLog.info(tag, msg);
    }

    public static void e(String tag, Object... msg) {
        CoreLog.e(tag, msg);
    }

    public static void error(String tag, Object... msg) {
        CoreLog.error(tag, msg);
    }

    public static void logException(String tag, Throwable e) {
        CoreLog.error(tag, e);
    }
}

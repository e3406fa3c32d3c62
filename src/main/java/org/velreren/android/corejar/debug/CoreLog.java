/*
 * Routes every level method through write, which drops levels below WARN unless the QYDebug tag is
 * loggable at DEBUG. It then joins the message parts with join and prints them with Log.println.
 * The aliases differ only in the priority they pass, and a null tag falls back to QYDebug.
 */
package org.velreren.android.corejar.debug;

import android.util.Log;

/**
 * The base layer's log. Each call takes a tag and any number of message parts, which are joined
 * into one line (a Throwable part adds its stack trace). Debug, info and verbose lines are written
 * only while debugging is on (the "QYDebug" tag loggable at DEBUG); warnings and errors always.
 */
public class CoreLog {

    private static final String DEBUG_TAG = "QYDebug";

    public static boolean isDebug() {
        return Log.isLoggable(DEBUG_TAG, Log.DEBUG);
    }

    /**
     * Concatenates the parts with no separator. A Throwable becomes its stack trace text, and
     * other parts are appended as objects, so a null part appears as "null". A null array yields
     * "null". For example, join("a", 1) gives "a1".
     */
    static String join(Object... parts) {
        if (parts == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (part instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) part));
            } else {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private static void write(int priority, String tag, Object... parts) {
        // Checked before join, so a disabled line builds no string. For example, INFO (4) is below
        // WARN (5) and is dropped unless debugging is on.
        if (priority < Log.WARN && !isDebug()) {
            return;
        }
        Log.println(priority, tag == null ? DEBUG_TAG : tag, join(parts));
    }

    public static void v(String tag, Object... msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void verbose(String tag, Object... msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, Object... msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, Object... msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void log(String tag, Object... msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logDebug(String tag, Object... msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logArgs(String tag, Object... msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logValues(String tag, Object... msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logConcat(String tag, Object... msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logMessages(String tag, Object... msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, Object... msg) {
        write(Log.INFO, tag, msg);
    }

    public static void info(String tag, Object... msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logInfo(String tag, Object... msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String tag, Object... msg) {
        write(Log.WARN, tag, msg);
    }

    public static void e(String tag, Object... msg) {
        write(Log.ERROR, tag, msg);
    }

    /**
     * Errors pass the level check whether or not debugging is on, so reports such as
     * BizExceptionReporter's always reach the log.
     */
    public static void error(String tag, Object... msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, Object... msg) {
        write(Log.ERROR, tag, msg);
    }
}

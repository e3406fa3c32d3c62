/*
 * Forwards log lines at six levels, plus a flush, to whatever logger LoggerHolder holds at the
 * moment of the call, and drops them while it holds none. Each level method passes the logger name
 * as the file field, 0 as the line, the calling thread's id from Process.myTid, and the main
 * looper thread's id.
 */
package com.velreren.xlog.mars;

import android.os.Looper;
import android.os.Process;

/**
 * Writes log lines through the current logger, if there is one. The logger name goes in the
 * line's source field, so each module's lines can be told apart in the file.
 */
public class LogWriter {

    /**
     * Thread.getId of the main looper's thread gives a Java thread id, not the kernel id that
     * Process.myTid gives.
     */
    static long mainThreadId() {
        return Looper.getMainLooper().getThread().getId();
    }

    public static void verbose(String loggerName, String tag, String content) {
        // The volatile logger is read once into a local, so a setLogger(null) between the check
        // and the call cannot turn it into a call on null.
        LoggerHolder.Logger l = LoggerHolder.getLogger();
        if (l != null) {
            l.logVerbose(tag, loggerName, 0, Process.myTid(), mainThreadId(), content);
        }
    }

    public static void debug(String loggerName, String tag, String content) {
        LoggerHolder.Logger l = LoggerHolder.getLogger();
        if (l != null) {
            l.logDebug(tag, loggerName, 0, Process.myTid(), mainThreadId(), content);
        }
    }

    public static void info(String loggerName, String tag, String content) {
        LoggerHolder.Logger l = LoggerHolder.getLogger();
        if (l != null) {
            l.logInfo(tag, loggerName, 0, Process.myTid(), mainThreadId(), content);
        }
    }

    public static void warn(String loggerName, String tag, String content) {
        LoggerHolder.Logger l = LoggerHolder.getLogger();
        if (l != null) {
            l.logWarning(tag, loggerName, 0, Process.myTid(), mainThreadId(), content);
        }
    }

    public static void error(String loggerName, String tag, String content) {
        LoggerHolder.Logger l = LoggerHolder.getLogger();
        if (l != null) {
            l.logError(tag, loggerName, 0, Process.myTid(), mainThreadId(), content);
        }
    }

    public static void fatal(String loggerName, String tag, String content) {
        LoggerHolder.Logger l = LoggerHolder.getLogger();
        if (l != null) {
            l.logFatal(tag, loggerName, 0, Process.myTid(), mainThreadId(), content);
        }
    }

    /**
     * Asks the current logger to write out what it has buffered; this does nothing while no logger
     * is set.
     */
    public static void flush() {
        LoggerHolder.Logger l = LoggerHolder.getLogger();
        if (l != null) {
            l.flush();
        }
    }
}

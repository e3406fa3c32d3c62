package com.velreren.xlog.mars;

/**
 * Holds the logger that log lines are written through (the native Xlog once it is open, none
 * before).
 */
public class LoggerHolder {

    /** A log writer: one call per level, with the tag, the source (file and line) and the threads. */
    public interface Logger {
        void flush();

        void logVerbose(String tag, String filename, int lineno, long tid, long tpid, String log);

        void logDebug(String tag, String filename, int lineno, long tid, long tpid, String log);

        void logInfo(String tag, String filename, int lineno, long tid, long tpid, String log);

        void logWarning(String tag, String filename, int lineno, long tid, long tpid, String log);

        void logError(String tag, String filename, int lineno, long tid, long tpid, String log);

        void logFatal(String tag, String filename, int lineno, long tid, long tpid, String log);
    }

    static volatile Logger logger;

    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }

    public static Logger getLogger() {
        return logger;
    }
}

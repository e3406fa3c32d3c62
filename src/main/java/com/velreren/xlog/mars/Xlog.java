/*
 * Java side of the native xlog library. Static natives drive the appender and its settings. The
 * instance methods implement LoggerHolder.Logger and forward each message to logWrite2 with a
 * numeric priority. Every instance method does nothing until open has set libraryLoaded.
 */
package com.velreren.xlog.mars;

public class Xlog implements LoggerHolder.Logger {
    /**
     * Volatile so logging threads see the change made by open; it becomes true only after
     * appenderOpen returns without throwing.
     */
    static volatile boolean libraryLoaded = false;

    public static boolean isLoaded() {
        return libraryLoaded;
    }

    public static void closeAppender() {
        Xlog.appenderClose();
    }

    // loads the native library when asked to, then opens the appender
    public static void open(boolean loadLiberay, int level, String cache_path, String log_path, String name_prefix, String publickey) {
        // Loading is optional so a later open in the same process can reuse a library that is
        // already loaded.
        if (loadLiberay) {
            System.loadLibrary("marsxlog");
        }
        appenderOpen(level, cache_path, log_path, name_prefix, publickey);
        libraryLoaded = true;
    }

    public static native void appenderClose();

    public static native void appenderFlush();

    public static native void appenderOpen(int level, String cache_path, String log_path, String name_prefix, String publickey);

    public static native void flushSettings();

    public static native int getLogLevel(String log_tag);

    public static native void logWrite2(int priority, String tag, String filename, int lineno, long tid, long tpid, String log);

    public static native void setConsoleLogOpen(String log_tag, boolean isOpen);

    public static native void setEnabled(boolean bVal);

    public static native void setLogLevel(String log_tag, int level);

    public static native void setMaxAliveTime(long timespan);

    public static native void setMaxFileSize(long size);

    public static native void setMaxModuleStorageSize(long size);

    @Override
    public void flush() {
        if (isLoaded()) {
            appenderFlush();
        }
    }

    @Override
    public void logVerbose(String tag, String filename, int lineno, long tid, long tpid, String log) {
        if (isLoaded()) {
            // Priorities 0 to 5 run verbose, debug, info, warning, error and fatal, the same
            // values as the LEVEL constants in QyXlogManager.
            logWrite2(0, tag, filename, lineno, tid, tpid, log);
        }
    }

    @Override
    public void logInfo(String tag, String filename, int lineno, long tid, long tpid, String log) {
        if (isLoaded()) {
            logWrite2(2, tag, filename, lineno, tid, tpid, log);
        }
    }

    @Override
    public void logDebug(String tag, String filename, int lineno, long tid, long tpid, String log) {
        if (isLoaded()) {
            logWrite2(1, tag, filename, lineno, tid, tpid, log);
        }
    }

    @Override
    public void logWarning(String tag, String filename, int lineno, long tid, long tpid, String log) {
        if (isLoaded()) {
            logWrite2(3, tag, filename, lineno, tid, tpid, log);
        }
    }

    @Override
    public void logError(String tag, String filename, int lineno, long tid, long tpid, String log) {
        if (isLoaded()) {
            logWrite2(4, tag, filename, lineno, tid, tpid, log);
        }
    }

    @Override
    public void logFatal(String tag, String filename, int lineno, long tid, long tpid, String log) {
        if (isLoaded()) {
            logWrite2(5, tag, filename, lineno, tid, tpid, log);
        }
    }
}

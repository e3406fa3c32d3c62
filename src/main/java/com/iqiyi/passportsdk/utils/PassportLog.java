package com.iqiyi.passportsdk.utils;

import com.iqiyi.psdk.base.utils.PsdkLog;

import java.util.LinkedList;

/**
 * The passport's log: each line goes to the system log and into a queue of the latest lines,
 * which the passport module hands out (getLogQueue, getLogs). A message with a format ("%d",
 * "%s") takes its arguments through it; other arguments are appended.
 */
public class PassportLog {
    static final int MAX_LINES = 50;
    private static final PassportLog INSTANCE = new PassportLog();

    private final LinkedList<String> logQueue = new LinkedList<>();

    public static PassportLog getInstance() {
        return INSTANCE;
    }

    public static void log(String tag, String message, Object... args) {
        String line;
        if (args.length > 0 && message != null && message.contains("%")) {
            line = String.format(message, args);
        } else {
            StringBuilder sb = new StringBuilder(String.valueOf(message));
            for (Object arg : args) {
                sb.append(arg);
            }
            line = sb.toString();
        }
        PsdkLog.log(tag, line);
        INSTANCE.addLog(tag + ": " + line);
    }

    public static void debug(String tag, String message) {
        PsdkLog.d(tag, message);
    }

    public synchronized void addLog(String line) {
        logQueue.addLast(line);
        if (logQueue.size() > MAX_LINES) {
            logQueue.removeFirst();
        }
    }

    /** The latest lines, oldest first. */
    public synchronized LinkedList<String> getLogQueue() {
        return new LinkedList<>(logQueue);
    }

    /** The latest lines, one a line. */
    public synchronized String getLogs() {
        StringBuilder sb = new StringBuilder();
        for (String line : logQueue) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }
}

/*
 * A static facade that forwards messages at the verbose, debug, info, warn, error and fatal
 * levels, plus flush, to LogWriter. Every method first checks QyXlogManager.isReady and silently
 * drops the call when the manager is not ready. Methods without a logger name pass an empty one.
 * The Object... overloads join their arguments into one string before writing. Each write is
 * retried once on UnsatisfiedLinkError, and a second failure reaches the caller.
 */
package com.velreren.xlog;

import com.velreren.xlog.mars.LogWriter;

public class QyXlog {
    /**
     * Written in place of the message when the throwable is null or has no message.
     */
    static String EXCEPTION_TRACE_STR = "Exception Trace";

    /**
     * Two passes over the arguments: the first converts each one to a string and sums the lengths,
     * so the builder is created with the exact capacity. For example, ("a", null, 7) becomes
     * "anull7" with capacity 6, and no arguments give "".
     */
    private static String _concatUsingTotalLength(Object... args) {
        String[] arr = new String[args.length];
        int len = 0;
        int i = 0;
        for (Object arg : args) {
            String s = arg == null ? "null" : arg.toString();
            arr[i] = s;
            len += s.length();
            i++;
        }
        StringBuilder builder = new StringBuilder(len);
        for (String s : arr) {
            builder.append(s);
        }
        return builder.toString();
    }

    private static String concat(Object... args) {
        return _concatUsingTotalLength(args);
    }

    public static void d(String loggerName, String tag, String content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        // Only UnsatisfiedLinkError is caught, and the identical call is made once more. Any other
        // throwable, or a second link error, propagates to the caller.
        try {
            LogWriter.debug(loggerName, tag, content);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.debug(loggerName, tag, content);
        }
    }

    public static void d(String tag, String content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        try {
            LogWriter.debug("", tag, content);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.debug("", tag, content);
        }
    }

    /**
     * Java picks the most specific overload, so a call such as d("x", "y", obj) resolves here
     * rather than to d(String, Object...), and "x" is treated as the logger name.
     */
    public static void d(String loggerName, String tag, Object... content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        // The string is joined before the try, so the retry reuses it instead of joining again.
        String contentStr = concat(content);
        try {
            LogWriter.debug(loggerName, tag, contentStr);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.debug(loggerName, tag, contentStr);
        }
    }

    public static void d(String tag, Object... content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        String contentStr = concat(content);
        try {
            LogWriter.debug("", tag, contentStr);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.debug("", tag, contentStr);
        }
    }

    public static void deinit() {
        // After the reset, the isReady check at the top of each method is what decides whether
        // later calls write anything.
        QyXlogManager.reset();
    }

    public static void e(String tag, String content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        try {
            LogWriter.error("", tag, content);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.error("", tag, content);
        }
    }

    public static void e(String loggerName, String tag, String content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        try {
            LogWriter.error(loggerName, tag, content);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.error(loggerName, tag, content);
        }
    }

    /**
     * Only getMessage is written, not the stack trace.
     */
    public static void e(String loggerName, String tag, Throwable e) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        String content = null;
        if (null != e) {
            content = e.getMessage();
        }
        if (null == content) {
            content = EXCEPTION_TRACE_STR;
        }

        try {
            LogWriter.error(loggerName, tag, content);
        } catch (java.lang.UnsatisfiedLinkError ex) {
            LogWriter.error(loggerName, tag, content);
        }
    }

    /**
     * A call whose third argument is statically typed as a Throwable resolves to the fixed-arity
     * overload above, not to this one.
     */
    public static void e(String loggerName, String tag, Object... content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        String contentStr = concat(content);
        try {
            LogWriter.error(loggerName, tag, contentStr);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.error(loggerName, tag, contentStr);
        }
    }

    /**
     * Calls with exactly two or three String arguments resolve to the fixed-arity String
     * overloads, not to this varargs form.
     */
    public static void e(String tag, Object... content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        String contentStr = concat(content);
        try {
            LogWriter.error("", tag, contentStr);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.error("", tag, contentStr);
        }
    }

    public static void f(String tag, String content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        try {
            LogWriter.fatal("", tag, content);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.fatal("", tag, content);
        }
    }

    public static void f(String loggerName, String tag, String content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        try {
            LogWriter.fatal(loggerName, tag, content);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.fatal(loggerName, tag, content);
        }
    }

    public static void f(String loggerName, String tag, Object... content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        String contentStr = concat(content);
        try {
            LogWriter.fatal(loggerName, tag, contentStr);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.fatal(loggerName, tag, contentStr);
        }
    }

    public static void f(String tag, Object... content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        String contentStr = concat(content);
        try {
            LogWriter.fatal("", tag, contentStr);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.fatal("", tag, contentStr);
        }
    }

    /**
     * Flush gets the same readiness gate and the same single retry on a link error as the write
     * methods.
     */
    public static void flush() {
        if (!QyXlogManager.isReady()) {
            return;
        }

        try {
            LogWriter.flush();
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.flush();
        }
    }

    public static void i(String tag, String content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        try {
            LogWriter.info("", tag, content);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.info("", tag, content);
        }
    }

    public static void i(String loggerName, String tag, String content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        try {
            LogWriter.info(loggerName, tag, content);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.info(loggerName, tag, content);
        }
    }

    public static void i(String loggerName, String tag, Object... content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        String contentStr = concat(content);
        try {
            LogWriter.info(loggerName, tag, contentStr);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.info(loggerName, tag, contentStr);
        }
    }

    public static void i(String tag, Object... content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        String contentStr = concat(content);
        try {
            LogWriter.info("", tag, contentStr);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.info("", tag, contentStr);
        }
    }

    /**
     * Returns whatever QyXlogManager.initialize returns; writes stay skipped until the manager reports
     * ready.
     */
    public static int init(QyXlogParameters parameters) {
        return QyXlogManager.initialize(parameters);
    }

    public static void v(String tag, String content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        // The verbose writers follow the same pattern: empty logger name in the two-argument
        // forms, and one retry on UnsatisfiedLinkError.
        try {
            LogWriter.verbose("", tag, content);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.verbose("", tag, content);
        }
    }

    public static void v(String loggerName, String tag, String content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        try {
            LogWriter.verbose(loggerName, tag, content);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.verbose(loggerName, tag, content);
        }
    }

    public static void v(String loggerName, String tag, Object... content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        String contentStr = concat(content);
        try {
            LogWriter.verbose(loggerName, tag, contentStr);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.verbose(loggerName, tag, contentStr);
        }
    }

    public static void v(String tag, Object... content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        String contentStr = concat(content);
        try {
            LogWriter.verbose("", tag, contentStr);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.verbose("", tag, contentStr);
        }
    }

    public static void w(String tag, String content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        try {
            LogWriter.warn("", tag, content);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.warn("", tag, content);
        }
    }

    public static void w(String loggerName, String tag, String content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        // Warn with an explicit logger name; apart from the level, it behaves the same as the
        // other three-argument forms.
        try {
            LogWriter.warn(loggerName, tag, content);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.warn(loggerName, tag, content);
        }
    }

    public static void w(String loggerName, String tag, Object... content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        String contentStr = concat(content);
        try {
            LogWriter.warn(loggerName, tag, contentStr);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.warn(loggerName, tag, contentStr);
        }
    }

    public static void w(String tag, Object... content) {
        if (!QyXlogManager.isReady()) {
            return;
        }

        // The joined string is built once before the try, as in the other varargs forms, so the
        // retry writes the same text.
        String contentStr = concat(content);
        try {
            LogWriter.warn("", tag, contentStr);
        } catch (java.lang.UnsatisfiedLinkError e) {
            LogWriter.warn("", tag, contentStr);
        }
    }

}

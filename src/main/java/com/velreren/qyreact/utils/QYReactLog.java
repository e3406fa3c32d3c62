package com.velreren.qyreact.utils;

import android.util.Log;

/**
 * Calls are forwarded to an injected logger.
 */
public class QYReactLog {

    private QYReactLog() {

    }

    static IQYReactLogger logger;

    /**
     * Convert the object array to String to print log
     *
     * @param args the string's concatenation one more param can't be string.
     */
    public static void d(Object... args) {
        if (logger != null) {
            logger.d(args);
        }
    }

    /**
     * Convert the object array to String to print error log
     *
     * @param args the string's concatenation one more param can't be string.
     */
    public static void e(Object... args) {
        if (logger != null) {
            logger.e(args);
        }
    }

    /**
     * Convert the object array to String to print info log
     *
     * @param args the string's concatenation one more param can't be string.
     */
    public static void i(Object... args) {
        if (logger != null) {
            logger.i(args);
        }
    }

    /**
     * Can only be used on test, you'd better use QYReactLog.d(Object... args) to print log.
     */
    @Deprecated
    public static void d(String re) {
        if (logger != null) {
            logger.d(re);
        } else {
            Log.d("QYReact", re);
        }
    }

    /**
     * Can only be used on test, you'd better use QYReactLog.e(Object... args) to print log.
     */
    @Deprecated
    public static void e(String re) {
        if (logger != null) {
            logger.e(re);
        } else {
            Log.e("QYReact", re);
        }
    }

    /**
     * Can only be used on test, you'd better use QYReactLog.i(Object... args) to print log.
     */
    @Deprecated
    public static void i(String re) {
        if (logger != null) {
            logger.i(re);
        } else {
            Log.i("QYReact", re);
        }
    }

    public static void setLogger(IQYReactLogger logger) {
        QYReactLog.logger = logger;
    }


}

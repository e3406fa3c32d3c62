package com.velreren.qyreact.exception;

import com.velreren.qyreact.utils.QYReactLog;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * Reports a failure of the React layer under a tag, to the log and the app's exception handler.
 */
public class ReactExceptionUtil {

    private ReactExceptionUtil() {
    }

    public static void report(String tag, String msg, Throwable e, boolean clear) {
        QYReactLog.e(tag, msg, e);
        ExceptionUtils.handle(tag, msg, e, clear);
    }
}

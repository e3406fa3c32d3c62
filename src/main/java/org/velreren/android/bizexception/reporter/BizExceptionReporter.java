package org.velreren.android.bizexception.reporter;

import org.velreren.android.corejar.debug.CoreLog;

/** Reports an exception of a business (card player, card page ...) under its tag to the error log. */
public class BizExceptionReporter {

    public static void report(String tag, Throwable throwable) {
        CoreLog.error("BizExceptionReporter", tag, throwable);
    }
}

/*
 * Forwards a BizError's report throwable and report message to the registered callback, on a
 * background task named QYExceptionReporterProxy.
 */
package com.iqiyi.wow;

import org.velreren.video.router.utils.ThreadUtils;

public final class ExceptionReporter {

    private static ExceptionReporterCallback reporter;

    static void report(BizError bizError) {
        if (bizError == null) {
            return;
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no callback registered the error is dropped without notice; an
                    // exception from the callback is rethrown only in debug.
                    if (reporter != null) {
                        reporter.report(bizError.getReportThrowable(), bizError.getReportMessage());
                    }
                } catch (Exception e) {
                    if (AppLogger.isDebug()) {
                        throw e;
                    }
                }
            }
        }, "QYExceptionReporterProxy");
    }

}

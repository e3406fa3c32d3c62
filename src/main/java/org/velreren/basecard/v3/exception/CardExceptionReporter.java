package org.velreren.basecard.v3.exception;

import org.velreren.android.bizexception.reporter.BizExceptionReporter;

/** Reports the card framework's failures, with the tag of where they came from. */
public class CardExceptionReporter {

    public static void report(Throwable throwable, String tag) {
        BizExceptionReporter.report(tag, throwable);
    }
}

package org.velreren.video.router.utils;

/**
 * Reports a router failure with the tag that tells where it happened.
 */
public class ErrorReporter {
    public static void report(Throwable error, String tag) {
        RouterLogger.error("ErrorReporter", tag + ": " + error);
    }
}

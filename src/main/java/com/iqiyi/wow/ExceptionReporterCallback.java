/*
 * Receiver for one report: the throwable and its serialized message text.
 */
package com.iqiyi.wow;

public interface ExceptionReporterCallback {

    void report(Throwable throwable, String json);
}

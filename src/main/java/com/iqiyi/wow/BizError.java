/*
 * Error carrying a report message and throwable, sent through report.
 */
package com.iqiyi.wow;

public interface BizError {

    BizError setMessage(String message);

    String getReportMessage();

    Throwable getReportThrowable();

    void report();
}

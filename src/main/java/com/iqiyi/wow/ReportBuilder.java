/*
 * Fluent interface collecting what a report needs. ExceptionDispatcher reads shouldReport,
 * isPrintStack, getThrowable and getMessage to decide whether and how to report.
 */
package com.iqiyi.wow;

import android.support.annotation.Nullable;

public interface ReportBuilder {

    ReportBuilder setRetryCount(int count);

    ReportBuilder setRetryPolicy(int time, int maxCount);

    ReportBuilder setMessage(String msg);

    ReportBuilder setThrowable(Throwable error, boolean record);

    @Nullable
    Throwable getThrowable();

    boolean shouldReport();

    boolean isPrintStack();

    @Nullable
    String getMessage();

    ReportBuilder setSourceName(String source);

    ReportBuilder setTag(String tag);
}

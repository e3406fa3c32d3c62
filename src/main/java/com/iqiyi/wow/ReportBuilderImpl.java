/*
 * Default ReportBuilder. Setters only store fields. shouldReport decides once whether the report
 * is sent, and getMessage lazily builds an ExceptionReport with a ReportContext and serializes it.
 * Both results are cached, so setters called after the first shouldReport or getMessage no longer
 * change them.
 */
package com.iqiyi.wow;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class ReportBuilderImpl implements ReportBuilder {

    protected int retryCount = 10;
    protected int maxCount = 100;
    protected int priority = 3;
    protected Throwable throwable;
    protected String tag;
    protected String errorMessage;
    protected boolean printStack;
    protected String source;
    protected ExceptionReport report;
    /**
     * Cache for shouldReport; it stays -1 until the first call.
     */
    private int reportCache = -1;

    @Override
    public ReportBuilder setRetryCount(int count) {
        // Routes the count into priority, not into retryCount; retryCount changes only through
        // setRetryPolicy.
        return setPriority(count);
    }

    @Override
    public ReportBuilder setRetryPolicy(int time, int maxCount) {
        this.retryCount = time;
        this.maxCount = maxCount;
        return this;
    }

    @Override
    public ReportBuilder setMessage(String msg) {
        return setErrorMessage(msg);
    }

    @Override
    public ReportBuilder setThrowable(Throwable error, boolean record) {
        return recordThrowable(error, record);
    }

    /**
     * The error message is stored as the report's source; the builder's own source field reaches
     * the report through the context instead.
     */
    protected ExceptionReport buildReport(ReportContext context) {
        return new ExceptionReport().setPriority(priority)
                .setTag(tag).setSource(errorMessage)
                .setContext(context);
    }

    @Override
    @Nullable
    public String getMessage() {
        ReportContext context;

        if (report == null) {
            context = newContext();

            if (context != null) {
                // The sampling pair becomes the context's time range; for example, the defaults 10
                // and 100 give "10/100".
                context.setTimeRange(retryCount, maxCount);
            }

            report = buildReport(context);
        }

        if (report != null) {
            return report.serialize();
        }

        return null;
    }

    public ReportBuilderImpl setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public ReportBuilder setTag(String tag) {
        return setTagValue(tag);
    }

    /**
     * isStack becomes printStack, which sends the dispatcher down the handler chain when true.
     */
    public ReportBuilderImpl recordThrowable(Throwable throwable, boolean isStack) {
        this.throwable = throwable;
        printStack = isStack;
        return this;
    }

    @Override
    @Nullable
    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public ReportBuilder setSourceName(String source) {
        return setSource2(source);
    }

    @Override
    public boolean isPrintStack() {
        return printStack;
    }

    @Override
    public boolean shouldReport() {
        // Reporting requires a non-empty error message and a non-empty tag, and then a positive
        // ReportFormatter.isSampled check on retryCount and maxCount.
        if (reportCache < 0) {
            // 0: need not to send 1: need to send
            reportCache = !TextUtils.isEmpty(errorMessage) && !TextUtils.isEmpty(tag) ?
                    ReportFormatter.isSampled(retryCount, maxCount) ? 1 : 0 : 0;
        }
        return reportCache > 0;
    }

    public ReportBuilderImpl setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    protected ReportContext newContext() {
        return new ReportContext(this.source);
    }

    public ReportBuilderImpl setTagValue(String tag) {
        this.tag = tag;
        return this;
    }

    public ReportBuilderImpl setSource2(String source) {
        this.source = source;
        return this;
    }
}

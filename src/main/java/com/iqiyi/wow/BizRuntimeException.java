/*
 * Unchecked BizError whose report hands it to ExceptionReporter; getReportThrowable decides
 * whether this wrapper or its cause is the throwable that gets reported.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

public class BizRuntimeException extends RuntimeException implements BizError {

    private static final String TAG = BizRuntimeException.class.getSimpleName();
    private static final String EXCEPTION_NAME = Exception.class.getSimpleName();
    protected String message;
    protected Throwable cause;

    public BizRuntimeException() {
        super("qiyi_biz_exception");
    }

    public BizRuntimeException(String msg) {
        super(msg);
    }

    public BizRuntimeException(Throwable cause) {
        super(cause);
        this.cause = cause;
    }

    /**
     * True only when the runtime class's simple name is BizRuntimeException, the cause is
     * non-null, and the cause is not a plain Exception. Example: wrapping an IOException reports
     * the IOException; wrapping new Exception() reports this wrapper.
     */
    private boolean isWrapped() {
        return TextUtils.equals(this.getClass().getSimpleName(), TAG)
                && cause != null && !TextUtils.equals(cause.getClass().getSimpleName(), EXCEPTION_NAME);
    }

    @Override
    public BizError setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String getReportMessage() {
        return message;
    }

    @Override
    public final Throwable getReportThrowable() {
        if (isWrapped()) {
            return cause;
        }
        return this;
    }

    @Override
    public void report() {
        ExceptionReporter.report(this);
    }
}

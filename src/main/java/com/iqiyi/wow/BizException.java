/*
 * Checked exception that carries a separate report message; report hands it to ExceptionReporter,
 * which sends this object itself as the throwable.
 */
package com.iqiyi.wow;

public class BizException extends Exception implements BizError {

    /**
     * Report message set through setMessage, kept apart from the Exception message passed to
     * super.
     */
    protected String message;
    protected Throwable cause;

    public BizException() {
        super("qiyi_biz_exception");
    }

    public BizException(Throwable cause) {
        super(cause);
        this.cause = cause;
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
        return this;
    }

    @Override
    public void report() {
        ExceptionReporter.report(this);
    }

}

/*
 * Fluent front end for one report. create captures a fresh Exception at the call site, setters
 * fill a ReportBuilderImpl, and submit hands the builder to a shared ExceptionDispatcher on a
 * background task. The resulting BizError is then reported through ExceptionReporter. Setters must
 * come before submit, because shouldReport is cached on its first call inside submit.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;

import org.velreren.video.router.utils.ThreadUtils;

public final class SimpleExceptionReporter {

    /**
     * Shared by all instances and created on first use under the class lock.
     */
    private static ExceptionDispatcher reporter;

    /**
     * Created when create runs, so its stack trace points at the code that called create.
     */
    private Throwable throwable;

    private ReportBuilder builder;

    private SimpleExceptionReporter() {
    }

    private SimpleExceptionReporter(Throwable throwable) {
        this.throwable = throwable;
        builder = new ReportBuilderImpl();
    }

    public static SimpleExceptionReporter create() {
        return new SimpleExceptionReporter(new Exception());
    }

    private static void report(@NonNull final ReportBuilder builder) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (SimpleExceptionReporter.class) {
                    if (reporter == null) {
                        reporter = new ExceptionDispatcher();
                    }
                }
                BizError result = reporter.handleSpecial(builder);
                result.report();
            }
        }, "SimpleExceptionReporter");
    }

    public SimpleExceptionReporter setRetryCount(int count) {
        if (builder != null) {
            builder.setRetryCount(count);
        }
        return this;
    }

    public SimpleExceptionReporter setRetryPolicy(int time, int maxCount) {
        if (builder != null) {
            builder.setRetryPolicy(time, maxCount);
        }
        return this;
    }

    public SimpleExceptionReporter setMessage(String message) {
        if (builder != null) {
            builder.setMessage(message);
        }
        return this;
    }

    public SimpleExceptionReporter setThrowable(Throwable error, boolean isCustom) {
        if (builder != null) {
            builder.setThrowable(error, isCustom);
        }
        return this;
    }

    public SimpleExceptionReporter setTag(String tag) {
        if (builder != null) {
            builder.setTag(tag);
        }
        return this;
    }

    public void submit() {
        if (builder != null && builder.shouldReport()) {
            // Without a caller-supplied throwable, the captured one is used with printStack false,
            // which sends the dispatcher down the WrappedException path. A supplied throwable is
            // kept instead, and the captured one is dropped.
            if (builder.getThrowable() == null) {
                builder.setThrowable(throwable, false);
            } else {
                throwable = null;
            }
            report(builder);
        }
    }

    public SimpleExceptionReporter setSource(String moduleName) {
        if (builder != null) {
            builder.setSourceName(moduleName);
        }
        return this;
    }

}

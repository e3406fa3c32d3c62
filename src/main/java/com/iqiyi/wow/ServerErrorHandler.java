/*
 * Classifies failures whose HTTP status is 500 or higher as server errors: matches inspects the
 * report's throwable, and buildResult wraps the cause with the message.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;

/**
 * A report of a request that the server answered with an error status (5xx).
 */
public class ServerErrorHandler extends BizRuntimeException {

    public ServerErrorHandler(Throwable cause) {
        super(cause);
    }

    public static class ServerErrorFactory extends AbstractExceptionHandler<ReportBuilder> {

        @Override
        public boolean matches(@NonNull ReportBuilder builder) {
            Throwable t = builder.getThrowable();
            // Any status from 500 upward matches, so 502 and 503 land here too.
            return WrappedException.httpStatus(t) >= 500;
        }

        @Override
        public BizError buildResult(@NonNull Throwable cause, String errorMessage) {
            return new ServerErrorHandler(cause).setMessage(errorMessage);
        }
    }
}

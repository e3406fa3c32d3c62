/*
 * A BizRuntimeException for I/O failures, paired with a factory that picks such throwables out of
 * a report and builds one that carries the report's message.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;

/**
 * A report of a failed read or write; secure-connection failures go to SslErrorHandler.
 */
public class IoErrorHandler extends BizRuntimeException {

    public IoErrorHandler(Throwable cause) {
        super(cause);
    }

    public static class IoErrorFactory extends AbstractExceptionHandler<ReportBuilder> {

        @Override
        public boolean matches(@NonNull ReportBuilder builder) {
            // SSLException extends IOException, so it is excluded here and left to the
            // secure-connection handler.
            Throwable t = builder.getThrowable();
            return WrappedException.find(t, java.io.IOException.class) != null && WrappedException.find(t, javax.net.ssl.SSLException.class) == null;
        }

        @Override
        public BizError buildResult(@NonNull Throwable cause, String errorMessage) {
            return new IoErrorHandler(cause).setMessage(errorMessage);
        }
    }
}

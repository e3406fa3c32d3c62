/*
 * TimeoutFactory recognizes timed-out work: matches asks WrappedException.find for a socket,
 * connect, concurrent or DNS timeout exception in the report's throwable, and buildResult wraps
 * the cause in a TimeoutHandler that carries the error message.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;

/**
 * A report of a request or lookup that timed out.
 */
public class TimeoutHandler extends BizRuntimeException {

    public TimeoutHandler(Throwable cause) {
        super(cause);
    }

    public static class TimeoutFactory extends AbstractExceptionHandler<ReportBuilder> {

        @Override
        public boolean matches(@NonNull ReportBuilder builder) {
            Throwable t = builder.getThrowable();
            // Finding any one of the four types is enough; null declines the report.
            return WrappedException.find(t, java.net.SocketTimeoutException.class, org.apache.http.conn.ConnectTimeoutException.class, java.util.concurrent.TimeoutException.class, org.velreren.net.exception.TimeoutDnsException.class) != null;
        }

        @Override
        public BizError buildResult(@NonNull Throwable cause, String errorMessage) {
            return new TimeoutHandler(cause).setMessage(errorMessage);
        }
    }
}

/*
 * Picks out error reports that hold a socket-level failure and turns each matched cause into a
 * NetworkErrorHandler carrying the report's message: matches decides, buildResult builds.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;

/**
 * A report whose throwable comes from an unreachable network: no such host, no route, refused connection.
 */
public class NetworkErrorHandler extends BizRuntimeException {

    public NetworkErrorHandler(Throwable cause) {
        super(cause);
    }

    public static class NetworkErrorFactory extends AbstractExceptionHandler<ReportBuilder> {

        @Override
        public boolean matches(@NonNull ReportBuilder builder) {
            Throwable t = builder.getThrowable();
            // An unknown host, a refused connection, no route or an unreachable port each count; a
            // null from find means none of them was located.
            return WrappedException.find(t, java.net.UnknownHostException.class, java.net.ConnectException.class, java.net.NoRouteToHostException.class, java.net.PortUnreachableException.class) != null;
        }

        @Override
        public BizError buildResult(@NonNull Throwable cause, String errorMessage) {
            return new NetworkErrorHandler(cause).setMessage(errorMessage);
        }
    }
}

/*
 * Turns a failure whose HTTP status is 401 or 403 into an authorization error. The nested factory
 * tests the builder's throwable and, on a match, builds the error with the cause and message.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;

/**
 * A report of a request the server refused for want of authorization (401, 403).
 */
public class AuthErrorHandler extends BizRuntimeException {

    public AuthErrorHandler(Throwable cause) {
        super(cause);
    }

    public static class AuthErrorFactory extends AbstractExceptionHandler<ReportBuilder> {

        @Override
        public boolean matches(@NonNull ReportBuilder builder) {
            Throwable t = builder.getThrowable();
            // Any other status makes matches return false.
            return WrappedException.httpStatus(t) == 401 || WrappedException.httpStatus(t) == 403;
        }

        @Override
        public BizError buildResult(@NonNull Throwable cause, String errorMessage) {
            return new AuthErrorHandler(cause).setMessage(errorMessage);
        }
    }
}

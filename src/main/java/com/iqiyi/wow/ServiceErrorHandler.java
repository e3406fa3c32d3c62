package com.iqiyi.wow;

import android.support.annotation.NonNull;

/**
 * A report of any other failed request of the app's request stack (a refused or unreadable answer).
 */
public class ServiceErrorHandler extends BizRuntimeException {

    public ServiceErrorHandler(Throwable cause) {
        super(cause);
    }

    public static class ServiceErrorFactory extends AbstractExceptionHandler<ReportBuilder> {

        @Override
        public boolean matches(@NonNull ReportBuilder builder) {
            Throwable t = builder.getThrowable();
            return WrappedException.find(t, org.velreren.net.exception.HttpException.class) != null;
        }

        @Override
        public BizError buildResult(@NonNull Throwable cause, String errorMessage) {
            return new ServiceErrorHandler(cause).setMessage(errorMessage);
        }
    }
}

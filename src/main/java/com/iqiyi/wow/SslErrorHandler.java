/*
 * SslErrorFactory recognizes secure-connection failures: matches asks WrappedException.find for an
 * SSLException or CertificateException in the report's throwable, and buildResult wraps the cause
 * in an SslErrorHandler that carries the message.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;

/**
 * A report of a secure connection that failed (handshake, certificate).
 */
public class SslErrorHandler extends BizRuntimeException {

    public SslErrorHandler(Throwable cause) {
        super(cause);
    }

    public static class SslErrorFactory extends AbstractExceptionHandler<ReportBuilder> {

        @Override
        public boolean matches(@NonNull ReportBuilder builder) {
            Throwable t = builder.getThrowable();
            // Null from find means neither type was found, so this factory declines the report.
            return WrappedException.find(t, javax.net.ssl.SSLException.class, java.security.cert.CertificateException.class) != null;
        }

        @Override
        public BizError buildResult(@NonNull Throwable cause, String errorMessage) {
            return new SslErrorHandler(cause).setMessage(errorMessage);
        }
    }
}

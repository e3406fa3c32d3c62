package com.iqiyi.wow;

/**
 * A report's throwable that no handler took: it is reported itself, with the report's message.
 */
public class WrappedException extends BizRuntimeException {

    public WrappedException(Throwable cause) {
        super(cause);
    }

    /** The first throwable in the cause chain of t that is one of the given types, or null. */
    static Throwable find(Throwable t, Class<?>... types) {
        for (; t != null; t = t.getCause() == t ? null : t.getCause()) {
            for (Class<?> type : types) {
                if (type.isInstance(t)) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The HTTP status of the first request failure in t's cause chain that carries an answer, else 0. */
    static int httpStatus(Throwable t) {
        org.velreren.net.exception.HttpException e = (org.velreren.net.exception.HttpException) find(t, org.velreren.net.exception.HttpException.class);
        return e == null || e.networkResponse == null ? 0 : e.networkResponse.statusCode;
    }
}

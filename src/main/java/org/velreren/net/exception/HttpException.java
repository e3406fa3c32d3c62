package org.velreren.net.exception;

import org.velreren.net.Response;

/**
 * A request that failed: no answer (with the cause), an HTTP error status, or a body that could
 * not be converted.
 */
public class HttpException extends Exception {

    /** The answer that came back, or null when none did. */
    public final Response<?> networkResponse;

    public HttpException(String message) {
        super(message);
        networkResponse = null;
    }

    public HttpException(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public HttpException(String message, Response<?> response) {
        super(message);
        networkResponse = response;
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
        networkResponse = null;
    }

    /** The answer that came back, or null when none did. */
    public Response<?> getNetworkResponse() {
        return networkResponse;
    }
}

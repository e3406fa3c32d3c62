package com.iqiyi.wow;

/**
 * A request failure that carries the request's result, so subscribers can post the error event
 * of the result's type.
 */
public class ApiException extends RuntimeException {
    public final Object result;

    public ApiException(Object result, Throwable cause) {
        super(cause);
        this.result = result;
    }
}

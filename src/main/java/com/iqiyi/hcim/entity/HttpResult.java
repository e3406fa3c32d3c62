package com.iqiyi.hcim.entity;

/**
 * An IM server's answer: whether it succeeded, and its body.
 */
public class HttpResult<T> {
    private final boolean success;
    private final T body;

    public HttpResult(boolean success, T body) {
        this.success = success;
        this.body = body;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getBody() {
        return body;
    }
}

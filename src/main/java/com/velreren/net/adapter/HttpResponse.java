/*
 * Holds the unchanging outcome of one request, filled in through the nested Builder. Each builder
 * setter stores one value and returns the builder, and build copies all six values into a new
 * HttpResponse. Values that are never set keep Java defaults, so the status and length read 0 and
 * the result, exception, URL and headers read null.
 */
package com.velreren.net.adapter;

import java.util.List;
import java.util.Map;

/**
 * The outcome of an executed HttpRequest: the result or the exception, the status, the body's
 * length, the URL that answered and the headers.
 */
public class HttpResponse<T> {

    final T result;
    final int statusCode;
    final long contentLength;
    /**
     * Exception and result are separate fields, and nothing here stops both or neither from being
     * set.
     */
    final Exception exception;
    final String finalUrl;
    final Map<String, List<String>> multiHeaders;

    /**
     * Package-private, so outside this package a response is made only through Builder.build.
     */
    HttpResponse(Builder<T> b) {
        result = b.result;
        statusCode = b.statusCode;
        contentLength = b.contentLength;
        exception = b.exception;
        finalUrl = b.finalUrl;
        multiHeaders = b.multiHeaders;
    }

    public T getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getContentLength() {
        return contentLength;
    }

    public Exception getException() {
        return exception;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public Map<String, List<String>> getMultiHeaders() {
        return multiHeaders;
    }

    public static class Builder<T> {
        T result;
        int statusCode;
        long contentLength;
        Exception exception;
        String finalUrl;
        Map<String, List<String>> multiHeaders;

        public Builder<T> result(T result) {
            this.result = result;
            return this;
        }

        public Builder<T> statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder<T> contentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder<T> exception(Exception exception) {
            this.exception = exception;
            return this;
        }

        public Builder<T> finalUrl(String finalUrl) {
            this.finalUrl = finalUrl;
            return this;
        }

        public Builder<T> multiHeaders(Map<String, List<String>> multiHeaders) {
            this.multiHeaders = multiHeaders;
            return this;
        }

        /**
         * The builder may be reused, since each build takes a snapshot of its current values, but
         * the headers map is shared rather than copied.
         */
        public HttpResponse<T> build() {
            return new HttpResponse<>(this);
        }
    }
}

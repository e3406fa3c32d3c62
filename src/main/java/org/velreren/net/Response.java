package org.velreren.net;

import java.util.List;
import java.util.Map;

import org.velreren.net.exception.HttpException;

/**
 * What a request brought back: the converted result or the error, with the status, the body's
 * length, the URL that answered (after redirects) and the headers.
 */
public class Response<T> {

    public final T result;
    public final HttpException error;
    public final int statusCode;
    public final long contentLength;
    public final String finalUrl;
    public final CacheEntry cacheEntry;

    Response(T result, HttpException error, int statusCode, long contentLength, String finalUrl,
             CacheEntry cacheEntry) {
        this.result = result;
        this.error = error;
        this.statusCode = statusCode;
        this.contentLength = contentLength;
        this.finalUrl = finalUrl;
        this.cacheEntry = cacheEntry;
    }

    public boolean isSuccess() {
        return error == null;
    }

    /** The answer's body as received and its headers, each name with all of its values. */
    public static class CacheEntry {
        public final byte[] data;
        public final Map<String, List<String>> multiHeaders;

        CacheEntry(byte[] data, Map<String, List<String>> multiHeaders) {
            this.data = data;
            this.multiHeaders = multiHeaders;
        }
    }
}

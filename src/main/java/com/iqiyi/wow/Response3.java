package com.iqiyi.wow;

/**
 * A request's outcome: its error and status code, whether it came from the cache and when that was cached.
 */
public class Response3<T> {
    public final RequestError error;
    public final int statusCode;
    public boolean fromCache;
    private long cacheTime;

    private Response3(RequestError error, int statusCode) {
        this.error = error;
        this.statusCode = statusCode;
    }

    public static <T> Response3<T> error(RequestError error, int statusCode) {
        return new Response3<>(error, statusCode);
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}

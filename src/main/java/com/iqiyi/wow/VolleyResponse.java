package com.iqiyi.wow;

/**
 * A request's outcome: its error and status code, whether it came from the cache and when that was cached.
 */
public class VolleyResponse<T> {
    public final RequestError error;
    public final int statusCode;
    public boolean fromCache;
    private long cacheTime;

    private VolleyResponse(RequestError error, int statusCode) {
        this.error = error;
        this.statusCode = statusCode;
    }

    public static <T> VolleyResponse<T> error(RequestError error, int statusCode) {
        return new VolleyResponse<>(error, statusCode);
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}

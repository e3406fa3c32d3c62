package com.iqiyi.wow;

/**
 * Logs the responses that could not be parsed.
 */
public class ResponseErrorHelper {

    public static void reportParseError(VolleyRequest<?> request, NetworkResponse response, Exception e) {
        VolleyLog.d("parse error of %s (%d bytes): %s", request.getCacheKey(), response == null ? 0 : response.dataLength, e);
    }
}

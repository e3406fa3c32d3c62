package com.iqiyi.wow;

/**
 * Reports responses that could not be parsed to the listener that is set.
 */
public class ResponseErrorHelper {
    private static volatile ResponseErrorListener listener;

    public static void setListener(ResponseErrorListener errorListener) {
        listener = errorListener;
    }

    public static void reportParseError(Request3<?> request, NetworkResponse response, Exception e) {
        VolleyLog.d("parse error of %s (%d bytes): %s", request.getCacheKey(), response == null ? 0 : response.dataLength, e);
        ResponseErrorListener current = listener;
        if (current != null) {
            current.onParseError(request, Response3.error(new RequestError(e), -1), e);
        }
    }
}

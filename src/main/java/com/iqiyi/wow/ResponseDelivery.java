package com.iqiyi.wow;

/**
 * Hands a request's response to its caller.
 */
public interface ResponseDelivery {
    void postResponse(VolleyRequest<?> request, VolleyResponse<?> response);
}

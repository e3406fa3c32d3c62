/*
 * Declares a callback receiving a request, its response and the parse exception.
 */
package com.iqiyi.wow;

public interface ResponseErrorListener {

    void onParseError(VolleyRequest<?> request, VolleyResponse<?> response, Exception e);
}

package com.iqiyi.wow;

/**
 * A callback carrying only an int status code.
 */
public interface ResultCallback2 {
    void onResult(int statusCode);
}

/*
 * Callback that receives one integer status code through onResult.
 */
package com.iqiyi.wow;

public interface StatusCodeCallback {
    void onResult(int statusCode);
}

/*
 * Callback pair reporting success or failure, each with a String result.
 */
package com.iqiyi.wow;

public interface StatusListener {
    void onSuccess(String result);
    void onFailure(String result);
}

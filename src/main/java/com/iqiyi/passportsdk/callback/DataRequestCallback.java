package com.iqiyi.passportsdk.callback;

/**
 * The outcome of a passport request that gives back data: the data, a refusal with the server's
 * code and message, or no answer because the network failed.
 */
public interface DataRequestCallback<T> {
    void onSuccess(T data);

    void onFailed(String code, String msg);

    void onNetworkError();
}

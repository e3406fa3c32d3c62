package com.iqiyi.passportsdk.callback;

/**
 * The outcome of a passport request that gives back no data.
 */
public interface RequestCallback {
    void onSuccess();

    void onFailed(String code, String msg);

    void onNetworkError();
}

package com.iqiyi.passportsdk.account;

/**
 * The outcome of an account request: done, refused with the server's code and message, or no
 * answer because the network failed.
 */
public interface AccountCallback {
    void onSuccess();

    void onFailed(String code, String msg);

    void onNetworkError();
}

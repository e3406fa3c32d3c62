package com.iqiyi.wow;

/**
 * The outcome of a passport request: success, a refusal with the server's code and message, or
 * no answer because the network failed. Exactly one is reported per request.
 */
public interface PassportRequestCallback {
    void onSuccess();

    void onFail(String code, String msg);

    void onNetworkError();
}

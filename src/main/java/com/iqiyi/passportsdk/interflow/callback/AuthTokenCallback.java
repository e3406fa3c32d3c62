package com.iqiyi.passportsdk.interflow.callback;

/**
 * An authorization token from the partner app, for signing in here with its account.
 */
public interface AuthTokenCallback {
    void onGetToken(String token);

    void onFail();
}

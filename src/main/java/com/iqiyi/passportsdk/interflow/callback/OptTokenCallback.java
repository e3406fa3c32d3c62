package com.iqiyi.passportsdk.interflow.callback;

/** A one-time token with which a partner signs in as the signed-in user, or its failure. */
public interface OptTokenCallback {
    void onSuccess(String token);

    void onFail();
}

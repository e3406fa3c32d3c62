package com.iqiyi.passportsdk.callback;

/**
 * The outcome of a check or refresh of the signed-in session: success, an error (code, message),
 * or nothing to do (nobody is signed in).
 */
public interface LoginCallback {
    void onSuccess();

    void onError(String code, String msg);

    void onCancel();
}

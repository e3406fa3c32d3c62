package com.iqiyi.passportsdk.finger;

/** The outcome of a finger sign-in request. */
public interface FingerLoginCallback {
    void onSuccess();

    void onFailed(String code, String msg);

    void onCancel();
}

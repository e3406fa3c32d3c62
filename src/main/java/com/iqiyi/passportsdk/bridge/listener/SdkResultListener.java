package com.iqiyi.passportsdk.bridge.listener;

/** The result of a call through the bridge to another sign-in SDK. */
public interface SdkResultListener {
    void onSuccess(Object result);

    void onFailed(Object reason);
}

package com.iqiyi.passportsdk.login;

/** Told when the account flow now under way is over. */
public interface FlowCallback {
    void onFinish();
}

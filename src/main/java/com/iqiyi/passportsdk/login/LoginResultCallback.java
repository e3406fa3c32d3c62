package com.iqiyi.passportsdk.login;

/** Told the result of the next sign-in. */
public interface LoginResultCallback {
    void onResult(Object data);
}

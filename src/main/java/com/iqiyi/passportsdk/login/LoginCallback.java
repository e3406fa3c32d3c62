package com.iqiyi.passportsdk.login;

/**
 * Waits for a sign-in that a page carries out (the sign-in page keeps it for action 17).
 */
public interface LoginCallback {
    void onSuccess(Object data);
}

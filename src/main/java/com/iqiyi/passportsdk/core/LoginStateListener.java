package com.iqiyi.passportsdk.core;

/**
 * Hears the passport's sign-in state: a sign-in, a change of the signed-in user's profile and a
 * sign-out.
 */
public interface LoginStateListener {
    void onLogin();

    void onLoginUserInfoChanged();

    void onLogout();
}

package com.iqiyi.passportsdk.thirdparty;

/** The host of a third-party sign-in web page hears how the sign-in goes. */
public interface ThirdpartyLoginCallback {
    void onLoginStart();

    void onLoginSuccess();

    void onLoginFailed(String code, String msg);
}

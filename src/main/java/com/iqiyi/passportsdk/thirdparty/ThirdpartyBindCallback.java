package com.iqiyi.passportsdk.thirdparty;

/** The host of a web page that binds a platform's account to the signed-in user hears how it goes. */
public interface ThirdpartyBindCallback {
    void onBindStart();

    void onBindSuccess();

    void onBindFailed();
}

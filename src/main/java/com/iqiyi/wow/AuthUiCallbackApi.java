package com.iqiyi.wow;

/**
 * How a third-party sign-in goes, told to the screen that started it.
 */
public interface AuthUiCallbackApi {
    void showLoading();

    void onLoginFailed(String msg);

    void onLoginError(String code, String msg);

    void onLoginSuccess();

    void onBindAccount(String uid, String uname);

    void onCancel();

    void onAccountFrozen();

    void onSetPrimaryDevice();

    void onVerifyFailed();
}

package com.iqiyi.wow;

import android.os.Bundle;

/**
 * What the passport tells the app: results of its actions, sign-in and sign-out, share results
 * and user changes.
 */
public interface PassportCallback {
    void onActionResult(int action, Bundle params);

    void onLogin(int loginType);

    void onLoginFailed(int loginType);

    void onLogout();

    void onShareCancel(String platformName);

    void onShareComplete(String platformName);

    void onShareError(String platformName, String errorCode);

    void onUserChange();
}

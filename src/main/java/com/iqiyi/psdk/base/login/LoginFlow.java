package com.iqiyi.psdk.base.login;

import com.iqiyi.passportsdk.login.LoginCallback;

/**
 * The state of the sign-in now under way: the page that shows it, whether the half-screen page is
 * up, where the sign-in was asked from, and who waits for its result.
 */
public class LoginFlow {
    private static final LoginFlow INSTANCE = new LoginFlow();

    private LoginCallback loginCallback;
    private String currentPage = "";
    private String loginSource = "";
    private boolean liteShowing;
    private boolean authPending;

    public static LoginFlow getInstance() {
        return INSTANCE;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }

    public void setLiteShowing(boolean liteShowing) {
        this.liteShowing = liteShowing;
    }

    public void setAuthPending(boolean authPending) {
        this.authPending = authPending;
    }
}

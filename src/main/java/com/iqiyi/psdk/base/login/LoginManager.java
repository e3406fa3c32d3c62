package com.iqiyi.psdk.base.login;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;

/**
 * Changes to the signed-in session.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Takes the auth cookie that a page renewed as the signed-in user's cookie. */
    public void updateAuthCookie(String authCookie) {
        UserInfo user = PsdkAccountManager.getCurrentUser();
        if (user.getLoginResponse() == null) {
            return;
        }
        user.getLoginResponse().cookie_qencry = authCookie;
        user.setAuth(authCookie);
        PsdkAccountManager.setCurrentUser(user);
    }
}

package com.iqiyi.psdk.base.login;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.utils.LastLoginRecorder;

import org.json.JSONObject;

/**
 * Changes to the signed-in session.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes a session that the server answered a sign-in with ({"authcookie", "userinfo"}) as the
     * signed-in user.
     */
    public UserInfo login(JSONObject session) {
        JSONObject info = session.optJSONObject("userinfo");
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId(info == null ? "" : info.optString("uid"));
        response.uname = info == null ? "" : info.optString("uname");
        response.icon = info == null ? "" : info.optString("icon");
        response.phone = info == null ? "" : info.optString("phone");
        response.cookie_qencry = session.optString("authcookie");
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setAuth(response.cookie_qencry);
        user.setUserPhoneNum(response.phone);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PsdkAccountManager.setCurrentUser(user);
        return user;
    }

    /** Ends the session on this device; the user's name, phone and area code are kept for signing in again. */
    public void logout() {
        if (PsdkAccountManager.isLogin()) {
            UserInfo user = PsdkAccountManager.getCurrentUser();
            LastLoginRecorder.recordUser(user.getLoginResponse().uname, user.getUserPhoneNum(), user.getAreaCode());
        }
        PsdkAccountManager.setCurrentUser(new UserInfo());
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

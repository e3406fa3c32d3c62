/*
 * Reads the signed-in user from the passport's login holder for the React pages. The string
 * getters that check for null give "" when data is missing, not null.
 */
package com.velreren.qyreact.baseline.services;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.model.UserInfo;

/**
 * The signed-in user as the React pages see it, read from the passport.
 */
public class UserInfoService {

    /**
     * This can return null when nobody is signed in. Each getter calls it again every time, so it
     * always reads the current user.
     */
    static UserInfo.LoginResponse response() {
        return LoginResultHolder.getCurrentUser().getLoginResponse();
    }

    public static boolean isLogin() {
        return LoginResultHolder.isLogin();
    }

    public static String getUserId() {
        return response() == null ? "" : response().getUserId();
    }

    public static String getUserName() {
        return PassportUtil.getUserName();
    }

    public static String getUserCookie() {
        return PassportUtil.getAuthcookie();
    }

    public static String getAccountName() {
        String account = LoginResultHolder.getCurrentUser().getUserAccount();
        return account == null ? "" : account;
    }

    public static String getUserIcon() {
        // A missing response or a missing icon both give "".
        return response() == null || response().icon == null ? "" : response().icon;
    }

    public static String getBalance() {
        // Always returns "0", whatever the user.
        return "0";
    }

    public static boolean isVip() {
        // VIP only when there is a response with VIP data whose status is exactly "1".
        return response() != null && response().vip != null && "1".equals(response().vip.status);
    }
}

/*
 * Reads the current user from LoginResultHolder and returns an empty string in place of any null,
 * so callers never receive null. Email and name come from the user's login response, which may
 * itself be null. Phone, area code and auth cookie are read from the user object directly.
 */
package com.iqiyi.passportsdk;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * The signed-in user's account details, empty when no one is signed in.
 */
public class PassportUtil {
    public static String getUserEmail() {
        UserInfo.LoginResponse response = LoginResultHolder.getCurrentUser().getLoginResponse();
        return response == null || response.email == null ? "" : response.email;
    }

    public static String getUserName() {
        UserInfo.LoginResponse response = LoginResultHolder.getCurrentUser().getLoginResponse();
        return response == null || response.uname == null ? "" : response.uname;
    }

    public static String getUserPhone() {
        UserInfo user = LoginResultHolder.getCurrentUser();
        return user.getUserPhoneNum() == null ? "" : user.getUserPhoneNum();
    }

    public static String getUserAreaCode() {
        UserInfo user = LoginResultHolder.getCurrentUser();
        return user.getAreaCode() == null ? "" : user.getAreaCode();
    }

    /**
     * PassportPrefs.getSavedAuthcookie and UserInfoHelper.getAuthcookie both hand off to this
     * method.
     */
    public static String getAuthcookie() {
        UserInfo user = LoginResultHolder.getCurrentUser();
        return user.getAuth() == null ? "" : user.getAuth();
    }
}

/*
 * Stores and reads the signed-in user's id, nickname and auth cookie in the shared
 * "im_common_pref" store through the application context from AppContexts. saveUserInfo converts
 * the string input and writes all three values, and isLoggedIn depends only on the stored cookie.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;

/**
 * imsdk 的时外部传给imsdk是参数，均用String传递，内部有各自转换
 */
public class UserInfoUtils {

    /**
     * note: return long
     */
    public static long getUid() {
        return ImCommonPrefs.getInstance().getLong2(getContext(), "com_uid", 0);
    }

    public static void setUid(long uid) {
        ImCommonPrefs.getInstance().putLong2(getContext(), "com_uid", uid);
    }


    public static void setNickname(String nickname) {
        ImCommonPrefs.getInstance().putString3(getContext(), "com_nickname", nickname);
    }

    public static void saveUserInfo(
            String uid,
            String userName,
            String authCookie) {
        // Each line logs "[IMUserInfoUtils] " and the label followed directly by the value. The
        // cookie is masked as "***", and an empty cookie logs the label alone.
        AppLog.debugFormatted("IMUserInfoUtils", "uid", uid);
        AppLog.debugFormatted("IMUserInfoUtils", "userName", userName);
        AppLog.debugFormatted("IMUserInfoUtils", "authCookie", TextUtils.isEmpty(authCookie) ? "" : "***");
        // A non-numeric or empty uid is saved as 0. The writes run in this order, so if putString3
        // throws on a nickname longer than 256 characters while logging is enabled, the cookie is
        // not updated.
        UserInfoUtils.setUid(NumberUtils.parseLong(uid));
        UserInfoUtils.setNickname(userName);
        UserInfoUtils.setAuthCookie(authCookie);
    }

    public static String getNickname() {
        return ImCommonPrefs.getInstance().getString3(getContext(), "com_nickname", "");
    }

    public static void setAuthCookie(String authCookie) {
        ImCommonPrefs.getInstance().putString3(getContext(), "com_authcookie", authCookie);
    }

    public static String getAuthCookie() {
        return ImCommonPrefs.getInstance().getString3(getContext(), "com_authcookie", "");
    }

    public static String getAToken() {
        // Reads as an empty string when no token has been stored.
        return ImCommonPrefs.getInstance().getString3(getContext(), "com_atoken", "");
    }

    /**
     * Only the cookie counts: a stored id or nickname alone does not make the user logged in.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAuthCookie());
    }

    public static String getEmptyString() {
        return "";
    }

    private static Context getContext() {
        return AppContexts.getContext();
    }
}

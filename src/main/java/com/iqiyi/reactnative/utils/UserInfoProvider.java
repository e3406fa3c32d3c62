package com.iqiyi.reactnative.utils;

import android.content.Context;

import com.velreren.qyreact.baseline.services.UserInfoService;

/**
 * The signed-in user as the React pages' activity reads it (from the passport, through
 * UserInfoService); the id is 0 while nobody is signed in.
 */
public class UserInfoProvider {
    public static boolean isLogin() {
        return UserInfoService.isLogin();
    }

    public static long getUserId() {
        try {
            return Long.parseLong(UserInfoService.getUserId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAuthCookie() {
        return UserInfoService.getUserCookie();
    }

    public static String getUserName(Context context) {
        return UserInfoService.getUserName();
    }
}

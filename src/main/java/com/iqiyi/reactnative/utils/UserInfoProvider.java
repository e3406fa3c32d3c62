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

    /** The phone's id (the app's qiyi id). */
    public static String getDeviceId() {
        return com.velreren.qyreact.baseline.services.DeviceInfoService.getQiyiId(org.velreren.context.QyContext.sAppContext);
    }

    public static String getAuthCookie() {
        return UserInfoService.getUserCookie();
    }

    public static String getUserName(Context context) {
        return UserInfoService.getUserName();
    }
}

package com.iqiyi.psdk.base.utils;

import org.velreren.context.QyContext;

/**
 * The way of the last sign-in (e.g. "login_last_by_auth") and the name, phone and area code of the
 * user who signed out last, kept for the next sign-in page.
 */
public class LastLoginRecorder {
    static final String PREFS = "psdk_login";
    static final String KEY = "last_login_way";
    static final String NAME = "last_login_name";
    static final String PHONE = "last_login_phone";
    static final String AREA_CODE = "last_login_area_code";

    public static void record(String way) {
        QyContext.getAppContext().getSharedPreferences(PREFS, 0).edit().putString(KEY, way).apply();
    }

    public static String getLastLoginWay() {
        return QyContext.getAppContext().getSharedPreferences(PREFS, 0).getString(KEY, "");
    }

    public static void recordUser(String name, String phone, String areaCode) {
        QyContext.getAppContext().getSharedPreferences(PREFS, 0).edit().putString(NAME, name)
                .putString(PHONE, phone).putString(AREA_CODE, areaCode).apply();
    }

    public static String getLastLoginName() {
        return QyContext.getAppContext().getSharedPreferences(PREFS, 0).getString(NAME, "");
    }

    public static String getLastLoginPhone() {
        return QyContext.getAppContext().getSharedPreferences(PREFS, 0).getString(PHONE, "");
    }

    public static String getLastLoginAreaCode() {
        return QyContext.getAppContext().getSharedPreferences(PREFS, 0).getString(AREA_CODE, "");
    }
}

package com.iqiyi.psdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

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

    static SharedPreferences prefs() {
        return QyContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void record(String way) {
        prefs().edit().putString(KEY, way).apply();
    }

    public static String getLastLoginWay() {
        return prefs().getString(KEY, "");
    }

    public static void recordUser(String name, String phone, String areaCode) {
        prefs().edit().putString(NAME, name).putString(PHONE, phone).putString(AREA_CODE, areaCode).apply();
    }

    public static String getLastLoginName() {
        return prefs().getString(NAME, "");
    }

    public static String getLastLoginPhone() {
        return prefs().getString(PHONE, "");
    }

    public static String getLastLoginAreaCode() {
        return prefs().getString(AREA_CODE, "");
    }
}

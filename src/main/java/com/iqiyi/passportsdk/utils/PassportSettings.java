package com.iqiyi.passportsdk.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iqiyi.psdk.base.utils.PsdkUtils;

/**
 * Safe reads of the extras the passport pages are started with: an intent without the extra, or
 * whose extras cannot be read, gives the default.
 */
public class PassportSettings {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s);
    }

    public static String getStringExtra(Intent intent, String key) {
        return PsdkUtils.getStringExtra(intent, key);
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        return PsdkUtils.getIntExtra(intent, key, defaultValue);
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        return PsdkUtils.getBooleanExtra(intent, key, defaultValue);
    }

    public static Bundle getBundleExtra(Intent intent, String key) {
        Object value = PsdkUtils.getExtra(intent, key);
        return value instanceof Bundle ? (Bundle) value : null;
    }

    public static Parcelable getParcelableExtra(Intent intent, String key) {
        Object value = PsdkUtils.getExtra(intent, key);
        return value instanceof Parcelable ? (Parcelable) value : null;
    }

    /** A phone number that cannot be compared: empty, or masked ("138****0000"). */
    public static boolean isInvalidPhone(String phone) {
        return isEmpty(phone) || phone.contains("*");
    }

    public static int parseColor(String color) {
        return PsdkUtils.parseColor(color);
    }

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    public static String toStringOrDefault(String s, String defaultValue) {
        return s == null ? defaultValue : s;
    }

    /** The key of a third-party sign-in of the type: its flow's key, and its way for the next sign-in page. */
    public static String getLoginTypeKey(int loginType) {
        return "thirdparty_login_" + loginType;
    }

    public static String getAppVersion(android.content.Context context) {
        return PsdkUtils.getVersionName(context);
    }

    /** The device's environment (PassportEnv.getEnv), encoded for a form or a query. */
    public static String getEnvInfo(org.json.JSONObject env) {
        try {
            return java.net.URLEncoder.encode(env.toString(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The Baidu SDK's start-up (its init and token) is skipped when the app carries no Baidu SDK. */
    public static boolean shouldSkipInit() {
        return !com.iqiyi.passportsdk.LoginResultHolder.isBaiduEnabled();
    }
}

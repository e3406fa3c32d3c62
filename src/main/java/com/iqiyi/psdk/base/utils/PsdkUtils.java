package com.iqiyi.psdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.velreren.context.QyContext;

/**
 * Helpers shared by the passport pages.
 */
public class PsdkUtils {
    private static final int DEFAULT_COLOR = 0xFF0BBE06;

    /** The passport pages are laid out for portrait only. */
    public static void setupActivity(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void initActivity(Activity activity) {
        setupActivity(activity);
    }

    /** The connected network, or null when the device is offline. */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A #RRGGBB or #AARRGGBB colour; one that does not parse gives the passport's green. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return DEFAULT_COLOR;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return DEFAULT_COLOR;
        }
    }

    public static String getStringExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getStringExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getIntExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getBooleanExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** The extra's object (e.g. a Serializable), or null when it is missing or does not read. */
    public static Object getExtra(Intent intent, String key) {
        if (intent == null || intent.getExtras() == null) {
            return null;
        }
        try {
            return intent.getExtras().get(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Dips in pixels of this device's screen. */
    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The half-screen pages: portrait, laid out behind a transparent status bar. */
    public static void initActivityStyle(Activity activity) {
        setupActivity(activity);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** Whether this build is the PPS flavour of the app, told by its package name. */
    public static boolean isPpsPackage(Context context) {
        return context != null && context.getPackageName().contains("pps");
    }

    /** The host app gave the passport a listener, so it handles a change of account itself. */
    public static boolean isChangeAccountHandledByClient() {
        return com.iqiyi.passportsdk.LoginResultHolder.getClient().getListener() != null;
    }

    public static String getDeviceId() {
        return QyContext.getIMEI(QyContext.getAppContext());
    }

    public static String getQyId() {
        return QyContext.getQiyiId(QyContext.getAppContext());
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

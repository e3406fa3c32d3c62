package com.iqiyi.passportsdk.utils;

import android.content.pm.PackageManager;

import com.iqiyi.passportsdk.LoginResultHolder;

/**
 * What the device offers the passport pages.
 */
public class PassportEnv {
    /** The passport's web pages need the system web view. */
    public static boolean canOpenWebView() {
        PackageManager manager = LoginResultHolder.getAppContext().getPackageManager();
        return manager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
    }
}

package com.iqiyi.passportsdk.utils;

import android.content.pm.PackageManager;

import com.iqiyi.passportsdk.LoginResultHolder;

/**
 * What the device offers the passport pages.
 */
public class PassportEnv {
    /** The device that the passport's server is told of at a sign-in: its model, system and ids. */
    public static org.json.JSONObject getEnv() {
        org.json.JSONObject env = new org.json.JSONObject();
        try {
            env.put("device_model", android.os.Build.MODEL).put("os_version", android.os.Build.VERSION.RELEASE)
                    .put("qyid", com.iqiyi.psdk.base.utils.PsdkUtils.getQyId()).put("dfp", com.iqiyi.psdk.base.utils.DfpUtils.getDfp());
        } catch (org.json.JSONException e) {
            // put never fails with string keys
        }
        return env;
    }

    /** The passport's web pages need the system web view. */
    public static boolean canOpenWebView() {
        PackageManager manager = LoginResultHolder.getAppContext().getPackageManager();
        return manager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
    }
}

/*
 * Reads this app's own version name and code from the package manager, through Utils.getApp();
 * when the package lookup fails, the name is null and the code is -1.
 */
package com.iqiyi.libraries.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    private static PackageInfo getPackageInfo() {
        try {
            // Flag 0 asks for the basic package info, which already holds versionName and
            // versionCode.
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? -1 : info.versionCode;
    }
}

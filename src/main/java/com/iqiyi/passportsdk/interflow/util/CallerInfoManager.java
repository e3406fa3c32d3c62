package com.iqiyi.passportsdk.interflow.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.interflow.core.CallerInfo;

/**
 * What is known of a partner app on this device: its icon as an android.resource url.
 */
public class CallerInfoManager {

    /** The installed app's info, or null when no app of that package is installed. */
    public static CallerInfo getCallerInfo(String packageName) {
        ApplicationInfo app;
        try {
            app = LoginResultHolder.getAppContext().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        CallerInfo info = new CallerInfo();
        info.packageName = packageName;
        info.icon = app.icon == 0 ? "" : "android.resource://" + packageName + "/" + app.icon;
        return info;
    }
}

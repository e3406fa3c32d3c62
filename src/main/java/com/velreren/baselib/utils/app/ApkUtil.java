/*
 * Reads PackageInfo through the package manager and derives the version name, the version code and
 * the installed state from it. A null context, a null name or an unknown package all count as
 * absent. getVersionName and getVersionCode apply the same lookups to the caller's own package.
 */
package com.velreren.baselib.utils.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Versions of this and other installed packages.
 */
public class ApkUtil {

    /**
     * Flag 0 asks for the basic record only. NameNotFoundException, thrown for a package that is
     * not installed, becomes null.
     */
    static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        return context == null ? "" : getAppVersionName(context, context.getPackageName());
    }

    public static int getVersionCode(Context context) {
        // 0 also means "not found", so callers cannot tell an absent package from version code 0.
        return context == null ? 0 : getAppVersionCode(context, context.getPackageName());
    }

    /** The package's version name, or "" when it is not installed. */
    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // The manifest may set no version name, so a null name also maps to "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The package's version code, or 0 when it is not installed. */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }
}

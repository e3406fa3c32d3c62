package com.iqiyi.wow.websdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The user agent that the app's web pages see: the web view's own, followed by the app's package
 * and version, so that a page can tell it runs inside the app.
 */
public class UserAgentUtils {

    public static String appendUserAgent(String userAgent, Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        String suffix = " " + context.getPackageName() + "/" + version;
        if (TextUtils.isEmpty(userAgent)) {
            return suffix.trim();
        }
        // Pages reloaded in the same web view keep one copy of the suffix.
        return userAgent.endsWith(suffix) ? userAgent : userAgent + suffix;
    }
}

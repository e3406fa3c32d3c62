// Stand-in for the Weibo SDK (com.sina.weibo.sdk, the old 4.x API), which no registry here serves in the
// version the code calls. Authorisation answers as the Weibo app would (see SsoHandler); with no
// Weibo client or service on this machine, sharing reports failure through the caller's own listener.
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.WbAppInfo;

public class WeiboAppManager {
    static final String PACKAGE = "com.sina.weibo";
    private final Context context;

    private WeiboAppManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static WeiboAppManager getInstance(Context context) {
        return new WeiboAppManager(context);
    }

    /** App info of the installed Weibo client, or null when none is installed. */
    public WbAppInfo getWbAppInfo() {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return new WbAppInfo(PACKAGE);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

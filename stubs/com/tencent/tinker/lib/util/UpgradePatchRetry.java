// Stand-in for Tinker's UpgradePatchRetry (com.tencent.tinker, not served), which Bugly's
// TinkerManager switches on at install: the stand-in's patch runs once and is never retried.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class UpgradePatchRetry {
    private static UpgradePatchRetry instance;

    public static synchronized UpgradePatchRetry getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradePatchRetry();
        }
        return instance;
    }

    public void setRetryEnable(boolean enable) {
    }
}

/*
 * Static front for PushManager's register and unregister calls, backed by one eagerly built
 * instance that holds the app id and key. setCredentials must run before startWork or stopWork;
 * otherwise, or with a null context, the call logs an error and does nothing.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;

public class PushServiceManager {

    private static PushServiceManager instance = new PushServiceManager();

    private String appId;
    private String appKey;

    public static void startWork(Context ctx) {
        PushDebugLog.a("FmPushServiceManager", "startWork");
        instance.registerPush(ctx);
    }

    public static void setCredentials(String id, String key) {
        instance.storeCredentials(id, key);
    }

    public static void stopWork(Context ctx) {
        PushDebugLog.a("FmPushServiceManager", "stopWork");
        instance.unregisterPush(ctx);
    }

    private PushServiceManager() {

    }

    private void storeCredentials(String id, String key) {
        appId = id;
        appKey = key;
    }

    /**
     * Returns true only after passing both credentials to PushManager.register; the static
     * startWork discards this result.
     */
    private boolean registerPush(Context context) {
        String err = null;
        if (null == context) {
            err = "fmStartWork context empty error";
        } else if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            err = "fmStartWork param error";
        } else {
            PushManager.register(context, appId, appKey);
            return true;
        }
        PushDebugLog.a("FmPushServiceManager", err);
        return false;
    }

    /**
     * Mirrors registerPush with the same checks and the same stored credentials, calling
     * PushManager.unRegister.
     */
    private boolean unregisterPush(Context context) {
        String err = null;
        if (null == context) {
            err = "fmStopWork context empty error";
        } else if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            err = "fmStopWork param error";
        } else {
            PushManager.unRegister(context, appId, appKey);
            return true;
        }
        PushDebugLog.a("FmPushServiceManager", err);
        return false;
    }
}

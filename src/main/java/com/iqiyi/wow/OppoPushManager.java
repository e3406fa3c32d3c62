/*
 * Keeps the OPPO push key and secret in static fields and hands them to the coloros PushManager
 * singleton; startWork registers with them and stopWork unregisters.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.mcssdk.PushManager;

/**
 * OPPO push registration. Credentials must be set before startWork.
 */
public class OppoPushManager {

    private static String appKey;
    private static String appSecret;

    /** Stores only. Registration happens on the next startWork. */
    public static void setCredentials(String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    public static void startWork(Context context) {
        PushDebugLog.log("OppoPushManager", "startWork");
        // A null context, or a key or secret that is null or empty, only logs and returns, so
        // nothing registers until both credentials are set.
        if (context == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            PushDebugLog.log("OppoPushManager", "opStartWork param error");
            return;
        }
        PushManager.getInstance().register(context, appKey, appSecret);
    }

    public static void stopWork() {
        PushDebugLog.log("OppoPushManager", "stopWork");
        // Unregisters without checking the credentials or whether an earlier startWork registered.
        PushManager.getInstance().unRegister();
    }
}

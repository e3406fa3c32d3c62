/*
 * Static front for Xiaomi push registration, backed by one instance created at class load.
 * setCredentials stores the app id and key that startWork passes to MiPushClient.registerPush, so
 * it must be called first. Without both values, or without a context, startWork only writes a
 * debug log. stopWork unregisters whether or not credentials were set.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushManager {
    private static MiPushManager instance;
    private String appId;
    private String appKey;

    static {
        // Created in the static initializer, so the instance exists before any static call.
        instance = new MiPushManager();
    }

    private MiPushManager() {
    }

    public static void startWork(Context context){
        PushDebugLog.log("MiPushServiceManager", "startWork");
        instance.registerPush(context);
    }

    public static void setCredentials(String appId,String appKey){
        instance.storeCredentials(appId,appKey);
    }

    public static void stopWork(Context context){
        PushDebugLog.log("MiPushServiceManager", "stopWork");
        instance.unregisterPush(context);
    }

    private void storeCredentials(String appId,String appKey){
        this.appId = appId;
        this.appKey = appKey;
    }

    private void registerPush(Context context){
        if(context == null){
            PushDebugLog.log("MiPushServiceManager", "miStartWork context empty error");
            return;
        }
        String appId = this.appId;
        String appKey = this.appKey;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            PushDebugLog.log("MiPushServiceManager", "miStartWork param error");
            return;
        }
        MiPushClient.registerPush(context, appId, appKey);
    }

    private void unregisterPush(Context context){
        if(context == null){
            PushDebugLog.log("MiPushServiceManager", "miStopWork context empty error");
            return;
        }
        MiPushClient.unregisterPush(context);
    }

}

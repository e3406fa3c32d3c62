/*
 * A single static flag gates turning on HMS push. startWork logs and then returns early when
 * context is null or initialize has not run, while stopWork turns push off for any non-null
 * context, whatever the flag.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.huawei.hms.push.HmsMessaging;

/**
 * Huawei push: turned on by startWork once the channel was chosen (initialize), off by stopWork.
 */
public class HwPushManager {

    /**
     * Nothing in this class sets the flag back to false.
     */
    private static boolean initialized;

    public static void initialize() {
        initialized = true;
    }

    public static void startWork(Context context) {
        PushDebugLog.log("HwPushManager", "startWork");
        if (context == null || !initialized) {
            PushDebugLog.log("HwPushManager", "hwStartWork not initialized");
            return;
        }
        HmsMessaging.getInstance(context).turnOnPush();
    }

    public static void stopWork(Context context) {
        PushDebugLog.log("HwPushManager", "stopWork");
        if (context != null) {
            HmsMessaging.getInstance(context).turnOffPush();
        }
    }
}

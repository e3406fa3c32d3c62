/*
 * Turns push registration on and off through the push agent obtained for a context, logging each
 * step. The callback logs a result code of 0 as success and any other code as an error with that
 * code. initialize does nothing.
 */
package com.iqiyi.wow;

import android.content.Context;

/**
 * Vivo PushServiceManager
 */

public class VivoPushServiceManager {

    public static void initialize() {
    }

    public static void start(Context context) {
        DebugLog.logDebugWithTag("VivoPushServiceManager", "startWork");

        // A null context skips both agent initialization and registration, so only the start log
        // is written.
        if (context != null) {
            VivoPushAgent.getInstance(context).initialize();
            DebugLog.logDebugWithTag("VivoPushServiceManager", " 现在执行到Vivo PushManager.register()");
            VivoPushAgent.getInstance(context).register(new PushActionCallback() {
                @Override
                public void onResult(int errorCode) {
                    if (errorCode != 0) {
                        DebugLog.logDebugWithTag("VivoPushServiceManager", "打开vivo push异常[" + errorCode + "]");
                    } else {
                        DebugLog.logDebugWithTag("VivoPushServiceManager", "打开vivo push成功");
                    }
                }
            });

        }
    }

    public static void stop(Context context) {
        DebugLog.logDebugWithTag("VivoPushServiceManager", "stopWork");
        DebugLog.logDebugWithTag("VivoPushServiceManager", " 现在执行到Vivo PushManager.unRegister()。。。");
        // Unlike start, there is no check on context. The agent is fetched once for the null check
        // and again for the unregister call.
        if (VivoPushAgent.getInstance(context) != null) {
            VivoPushAgent.getInstance(context).unRegister(new PushActionCallback() {
                @Override
                public void onResult(int errorCode) {
                    if (errorCode != 0) {
                        DebugLog.logDebugWithTag("VivoPushServiceManager", "关闭vivo push异常[" + errorCode + "]");
                    } else {
                        DebugLog.logDebugWithTag("VivoPushServiceManager", "关闭vivo push成功");
                    }
                }
            });
        }
    }
}

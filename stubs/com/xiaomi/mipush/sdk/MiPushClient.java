// Stand-in for Xiaomi's push SDK client (com.xiaomi.mipush, not served): no Xiaomi push service
// runs here, so a registration is only kept until it is undone.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private static String registeredAppId;

    public static void registerPush(Context context, String appId, String appKey) {
        registeredAppId = appId;
    }

    public static void unregisterPush(Context context) {
        registeredAppId = null;
    }
}

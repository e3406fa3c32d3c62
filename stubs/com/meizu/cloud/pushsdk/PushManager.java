// Stand-in for Meizu's push SDK (com.meizu.cloud.pushsdk, not served): no Meizu push service
// runs here, so a registration is only kept until it is undone.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {

    private static String registeredAppId;

    public static void register(Context context, String appId, String appKey) {
        registeredAppId = appId;
    }

    public static void unRegister(Context context, String appId, String appKey) {
        registeredAppId = null;
    }
}

// Stand-in for OPPO's push SDK client (com.coloros.mcssdk, not served): no OPPO push service runs
// here, so a registration is only kept until it is undone.
package com.coloros.mcssdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private String registeredKey;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret) {
        registeredKey = appKey;
    }

    public void unRegister() {
        registeredKey = null;
    }
}

// Stand-in for OPPO's push SDK client (com.coloros.mcssdk, not served): no OPPO push service runs
// here, so registering and unregistering do nothing.
package com.coloros.mcssdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret) {
    }

    public void unRegister() {
    }
}

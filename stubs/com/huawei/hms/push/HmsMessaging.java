// Stand-in for Huawei's push SDK switch (com.huawei.hms, not served): no Huawei push service runs
// here, so push is only marked on until it is turned off.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {

    private static final HmsMessaging INSTANCE = new HmsMessaging();
    private boolean on;

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public void turnOnPush() {
        on = true;
    }

    public void turnOffPush() {
        on = false;
    }
}

// Stand-in for Huawei's push SDK switch (com.huawei.hms, not served): no Huawei push service runs
// here, so turning push on or off does nothing.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {

    private static final HmsMessaging INSTANCE = new HmsMessaging();

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public void turnOnPush() {
    }

    public void turnOffPush() {
    }
}

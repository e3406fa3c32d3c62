package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.pushcore.PushConfig;

/**
 * Starts push for this process: keeps the device's push parameters in PushSettings, points the
 * offline push tokens at the app's api host and starts the IM push client.
 */
public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance() {
        return INSTANCE;
    }

    /**
     * uid is the passport user id ("" when logged out); deviceId the id that push and IM share.
     */
    public void init(Context context, String uid, String deviceId, String version,
                     boolean notificationEnabled, boolean debug) {
        Context appContext = context.getApplicationContext();
        PushSettings.saveDeviceId(appContext, deviceId);
        PushSettings.saveAppVersion(appContext, version);
        PushSettings.saveNotificationEnabled(appContext, notificationEnabled);
        PushConfig.INSTANCE.init(deviceId, ApiHostConfig.getConfig().apiHost);
        com.iqiyi.pushcore.PushClient.INSTANCE.init(appContext, null);
    }
}

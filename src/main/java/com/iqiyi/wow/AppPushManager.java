/*
 * Holds the push setup for the whole process in static fields. init stores the application context
 * and the PushParams, saves the device and app ids to PushPreferences so PushPingBack can read
 * them later, and starts KPush with a BasicPushParam built from the same config. getConfig returns
 * null until init has run, so PushTokenUploader and other readers of the config need init to have
 * been called first.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.pushservice.BasicPushParam;
import com.iqiyi.pushservice.PushType;

import java.util.ArrayList;
import java.util.List;

public class AppPushManager {
    private static Context context;
    private static PushParams config;
    /**
     * Returned as-is by getPushTypes, so every caller shares this one list and sees its changes;
     * each init call empties it.
     */
    private static List<PushType> pushTypes = new ArrayList<>();

    public static Context getContext() {
        return context;
    }

    public static void init(Context ctx, PushParams pushConfig, boolean debug) {
        // Only the application context is kept, so the static field does not hold on to an
        // Activity passed in as ctx.
        context = ctx.getApplicationContext();
        config = pushConfig;
        PushTokenUploader.setDebug(debug);
        pushTypes.clear();
        KPush kPush = KPush.INSTANCE;
        kPush.debuggable(debug);
        // The config assigned above is read here, so a null pushConfig throws NullPointerException
        // at this point, after the debug flags have already been set.
        PushPreferences.putString(ctx, "key_device_id", config.getDeviceId());
        PushPreferences.putInt(ctx, "key_app_id", config.getAppId());
        String appKey = PushCore.getAppKey(getConfig().getAppId());
        String appPackageName = context.getPackageName();
        BasicPushParam basicPushParam = new BasicPushParam(appKey, getConfig().getVersion(), getConfig().getDeviceId(), appPackageName, getConfig().getPackageName(), getConfig().getPlatform());
        KPush.INSTANCE.init(ctx, basicPushParam);
    }

    public static PushParams getConfig() {
        return config;
    }

    public static List<PushType> getPushTypes() {
        return pushTypes;
    }

    public static void stop() {
        PushCore.getInstance().stop();
    }
}

/*
 * Single enum instance that drives the vendor push channels for the app. init stores the device
 * and app parameters in PushSettings, installs ChannelPushImpl into PushTypeUtils and initializes
 * PushSdkCore. setPushType records which channels to use and gives each vendor its credentials.
 * startWork and stopWork then start or stop those channels through PushTypeUtils. The context is
 * held only weakly and starts out null, so init or startWork has to run before any method that
 * calls context.get(). startWork works on a new thread and stopWork on the caller's thread, and
 * the instance lock plus the stoppedByUser flag decide which one wins.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.pushsdk.PushSdkCore;
import com.iqiyi.pushsdk.message.PushMessage;
import com.iqiyi.pushservice.BasicPushParam;
import com.iqiyi.pushservice.IPush;
import com.iqiyi.pushservice.IPushMessageHandler;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 外部厂商多推的的实现
 */
public enum KPush implements IPush, IPushMessageHandler {
    INSTANCE;

    public BasicPushParam basicParam;
    /**
     * Weak so the enum singleton does not keep a Context alive; it is replaced on every init and
     * startWork call.
     */
    private WeakReference<Context> context = null;
    private boolean networkEnabled = true;
    /**
     * Cached channel list. It is set by setPushType, refreshed by the startWork thread, and
     * cleared when a stop wins the race.
     */
    private List<PushType> pushTypes = null;
    /**
     * Set under the instance lock by stopWork and checked under the same lock by the startWork
     * thread. A stop issued while that thread is still loading types therefore cancels the start.
     */
    private boolean stoppedByUser = false;
    /**
     * enable debug mode,print debug string
     *
     * @param debugEnable debugEnabled
     */
    @Override
    public void debuggable(boolean debugEnable) {
        PushDebugLog.log("KPush", "enableDebugMode debugEnabled = " + debugEnable);
        PushDebugLog.setDebug(debugEnable);
    }


    @Override
    public void dispatchMessage(PushMessage message) {
        // Only refreshes the cached network flag from PushSettings; the message itself is not read
        // here.
        networkEnabled = PushSettings.isNetworkEnabled(context.get());
    }

    /**
     * Method that sets the preference / settings
     * about whether push notification should be sent or not.
     * Does NOT actually change the state of
     * the push service though.
     */
    @Override
    public void enableNotification(boolean notificationEnabled) {
        PushDebugLog.log("KPush", "enableNotification isEnabled = " + notificationEnabled);
        PushSettings.saveNotificationEnabled(context.get(), notificationEnabled);
    }

    /**
     * Get iqiyi token from the saved push settings
     *
     * @param context context
     * @return iqiyi token
     */
    @Override
    public String getIqiyiToken(Context context) {
        return PushSettings.getIqiyiToken(context);
    }

    /**
     * @return a list of current push-types that are enabled
     */
    @Override
    public List<PushType> getPushType() {
        // An in-memory list wins. An empty or absent one falls back to the types saved by
        // setPushType, and null is returned once the weakly held context is gone.
        if (pushTypes != null && pushTypes.size() > 0) {
            return pushTypes;
        }
        if (context.get() == null) {
            return null;
        }
        return PushSettings.getPushTypes(context.get());
    }

    /**
     * Proper init for the push
     *
     * @param context         the application context
     * @param basicPushParams basicParam
     */
    @Override
    public void init(Context context, BasicPushParam basicPushParams) {
        PushDebugLog.d("KPush", "push init versionName: v2.4.69 buildDate: 181114-1927");
        basicParam = basicPushParams;
        this.context = new WeakReference<>(context);
        if (this.context.get() == null) {
            return;
        }
        if (basicPushParams != null) {
            // The unique id is the app id followed by the device id, capped at 64 characters.
            // Example: a 10-character app id plus a 60-character device id gives 70 characters, of
            // which only the first 64 are saved.
            String originalDeviceId = basicParam.getAppId() + basicParam.getDeviceId();
            if ((originalDeviceId.length() > 64)) {
                originalDeviceId = originalDeviceId.substring(0, 64);
            }
            PushSettings.saveUniqueDeviceId(this.context.get(), originalDeviceId);
            PushSettings.saveDeviceId(this.context.get(), basicPushParams.getDeviceId());
            PushSettings.saveAppId(this.context.get(), basicPushParams.getAppId());
            PushSettings.saveAppVersion(this.context.get(), basicPushParams.getAppVer());
            PushSettings.savePlatform(this.context.get(), basicPushParams.getPlatform());
            PushSettings.saveBusiness(this.context.get(), basicPushParams.getBusiness());
        }
        // Reached even when basicPushParams is null. In that case no settings are saved, but the
        // SDK core is still initialized with a null parameter.
        PushTypeUtils.INSTANCE.setPtImplement(new ChannelPushImpl());
        PushSdkCore.INSTANCE.init(context, basicParam);
    }

    /**
     * Set the push event callback listener
     * used to get events from push notification.
     *
     * @param listener listener for app to listen event
     */
    @Override
    public void setPECListener(Object listener) {

    }

    /**
     * 设置推送类型，并为各厂商设置对应参数
     *
     * @param commandId push types
     */
    @Override
    public void setPushType(List<PushType> commandId) {
        // Kept both in memory and in settings, so getPushType can still answer after the in-memory
        // list is cleared.
        this.pushTypes = commandId;
        /* save push commandID  list*/
        PushSettings.savePushTypes(this.context.get(), commandId);
        // Setup differs per vendor. MI and FLYME take id and key, OP takes key and secret, and HW
        // and VIVO only initialize. Other types are stored but get no setup.
        for (PushType command : commandId) {
            if (command.value() == PushType.MI_PUSH.value()) {
                MiPushManager.setCredentials(command.getId(), command.getKey());
            } else if (command.value() == PushType.FLYME_PUSH.value()) {
                PushServiceManager.setCredentials(command.getId(), command.getKey());
            } else if (command.value() == PushType.OP_PUSH.value()) {
                OppoPushManager.setCredentials(command.getKey(), command.getSecret());
            } else if (command.value() == PushType.HW_PUSH.value()) {
                HwPushManager.initialize();
            } else if (command.value() == PushType.VIVO_PUSH.value()) {
                VivoPushServiceManager.initialize();
            }

        }
    }

    @Override
    public void startWork(Context context) {
        PushDebugLog.log("KPush", "enableDebugMode startWork");
        this.context = new WeakReference<>(context);
        if (this.context.get() == null) {
            return;
        }

        // Without permission nothing starts, and stoppedByUser keeps its previous value.
        boolean permission = PushPermission.isAllowed(this.context.get());
        /* enables you to check if access is allowed*/
        if (!permission) {
            return;
        }
        PushDebugLog.log("KPush", "gStartWork");
        // Cleared before the thread starts, so a stop requested after this call but before the
        // thread takes the lock still cancels the start.
        stoppedByUser = false;
        new Thread() {
            @Override
            public void run() {
                pushTypes = getPushType();
                if (pushTypes == null || pushTypes.size() == 0) {
                    PushDebugLog.log("KPush", "gStartWork error type empty");
                    return;
                }

                // Same lock as stopWork. Either the stop runs after the service has started and
                // stops it, or the start sees the stop flag and bails out.
                synchronized (KPush.this) {
                    if (stoppedByUser) {
                        PushDebugLog.log("KPush", "isStopByUser return");
                        pushTypes = null;
                        return;
                    }
                    PushTypeUtils.INSTANCE.startPushService(KPush.this.context.get(), pushTypes);
                }
            }
        }.start();
    }

    /**
     * stops the push service
     */
    @Override
    public void stopWork() {
        PushDebugLog.log("KPush", "enableDebugMode stopWork");
        // Setting the flag and stopping happen under one lock, so a startWork thread still in
        // flight cannot start the service after this block finishes.
        synchronized (this) {
            stoppedByUser = true;
            PushTypeUtils.INSTANCE.stopPushService(this.context.get());
        }
    }

}

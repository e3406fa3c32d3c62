package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.hcim.entity.OfflineMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM SDK's entry: its channels by business name, its config, and the signed-in account that
 * the IM connection uses.
 */
public class WowManager {
    private static final Map<String, BaseChannel> channels = new ConcurrentHashMap<>();
    private static Context appContext;
    private static TrackerConfig config;
    private static String uid;
    private static String userName;
    private static String authCookie;

    /** A business that already has a channel keeps it; a new one keeps the common messages and sessions. */
    public static void createChannel(String business) {
        if (!channels.containsKey(business)) {
            BaseChannel channel = new BaseChannel(business);
            channel.setChannelConfig(new CommonClientHelper());
            channels.put(business, channel);
        }
    }

    /** Hands the user's offline private and group messages to each channel, by business. */
    public static void dispatchOfflineMessage(String uid, OfflineMessage offlineMessage) {
        for (String business : channels.keySet()) {
            ChatHandler.processPrivateOfflineMessages(offlineMessage, business);
            ChatHandler.processGroupOfflineMessages(uid, offlineMessage, business);
        }
    }

    /** null for a business without a channel. */
    public static BaseChannel getChannel(String business) {
        return channels.get(business);
    }

    public static void init(Context context, TrackerConfig trackerConfig) {
        appContext = context.getApplicationContext();
        AppContexts.context = appContext;
        config = trackerConfig;
    }

    public static TrackerConfig getConfig() {
        return config;
    }

    /** Signs the IM connection in as the app's user. */
    public static void initTracking(String userId, String name, String cookie) {
        uid = userId;
        userName = name;
        authCookie = cookie;
    }

    /** Signs the IM connection out. */
    public static void resetTracking() {
        uid = null;
        userName = null;
        authCookie = null;
    }
}

package com.iqiyi.mp.event.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * Subscribes a creator page to the MpEvents (posted on the default EventBus); registering twice or
 * leaving unregistered is harmless.
 */
public class MpEventBus {
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}

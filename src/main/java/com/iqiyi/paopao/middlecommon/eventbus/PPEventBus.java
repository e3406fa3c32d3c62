package com.iqiyi.paopao.middlecommon.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The community pages' event bus: the EventMessages that its screens post on the default EventBus.
 * Registering twice or leaving unregistered is harmless.
 */
public class PPEventBus {
    static final PPEventBus INSTANCE = new PPEventBus();

    public static PPEventBus getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}

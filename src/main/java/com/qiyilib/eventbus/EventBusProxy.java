package com.qiyilib.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts to the app's shared (default) event bus.
 */
public class EventBusProxy {
    private static final EventBusProxy instance = new EventBusProxy();

    public static EventBusProxy getInstance() {
        return instance;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}

package com.iqiyi.wow;

/**
 * Access to the app's shared event bus.
 */
public class EventBusHelper {

    public static DefaultEventBus getEventBus() {
        return DefaultEventBus.a();
    }

    public static DefaultEventBus getInstance() {
        return DefaultEventBus.a();
    }

    public static DefaultEventBus getBus() {
        return DefaultEventBus.a();
    }

    public static DefaultEventBus getDefault() {
        return DefaultEventBus.a();
    }

    /** Registers a subscriber once; registering it again is ignored. */
    public static void register(Object subscriber) {
        if (!DefaultEventBus.a().isRegistered(subscriber)) {
            DefaultEventBus.a().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (DefaultEventBus.a().isRegistered(subscriber)) {
            DefaultEventBus.a().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        DefaultEventBus.a().post(event);
    }
}

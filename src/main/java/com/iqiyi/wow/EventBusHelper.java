/*
 * Every accessor returns the same DefaultEventBus singleton, so any of the four names may be used.
 * register and unregister check isRegistered first, so a repeated call is skipped instead of
 * reaching the bus.
 */
package com.iqiyi.wow;

/**
 * Access to the app's shared event bus.
 */
public class EventBusHelper {

    public static DefaultEventBus getEventBus() {
        return DefaultEventBus.getInstance();
    }

    public static DefaultEventBus getInstance() {
        return DefaultEventBus.getInstance();
    }

    public static DefaultEventBus getBus() {
        return DefaultEventBus.getInstance();
    }

    public static DefaultEventBus getDefault() {
        return DefaultEventBus.getInstance();
    }

    /** Registers a subscriber once; registering it again is ignored. */
    public static void register(Object subscriber) {
        if (!DefaultEventBus.getInstance().isRegistered(subscriber)) {
            DefaultEventBus.getInstance().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // Unregistering a subscriber that was never registered does nothing.
        if (DefaultEventBus.getInstance().isRegistered(subscriber)) {
            DefaultEventBus.getInstance().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        DefaultEventBus.getInstance().post(event);
    }
}

package com.iqiyi.wow;

/**
 * Access to the app's shared event bus.
 */
public class EventBusHelper {

    public static cod getEventBus() {
        return cod.a();
    }

    public static cod getInstance() {
        return cod.a();
    }

    public static cod getBus() {
        return cod.a();
    }

    public static cod getDefault() {
        return cod.a();
    }

    /** Registers a subscriber once; registering it again is ignored. */
    public static void register(Object subscriber) {
        if (!cod.a().isRegistered(subscriber)) {
            cod.a().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (cod.a().isRegistered(subscriber)) {
            cod.a().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        cod.a().post(event);
    }
}

package com.iqiyi.wow;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: getInstance() gives the shared instance, which posts to and registers with
 * the default EventBus, so the app and its data layer share one bus.
 */
public class DefaultEventBus {
    private static final DefaultEventBus instance = new DefaultEventBus(EventBus.getDefault());

    private final EventBus bus;

    DefaultEventBus(EventBus bus) {
        this.bus = bus;
    }

    public static DefaultEventBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }
}

package com.iqiyi.wow;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's own event bus, apart from the default bus that {@link EventBusHelper} posts to: its
 * subscribers register with it directly.
 */
public class AppEventBus {

    private static final EventBus BUS = EventBus.builder().build();

    public static EventBus getInstance() {
        return BUS;
    }
}

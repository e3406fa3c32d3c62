package com.iqiyi.wow;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The default EventBus outlives each test of a run. When a test ends while a main-thread delivery
 * is pending, Robolectric clears the main looper's queue but the bus's main-thread poster still
 * counts itself active, and no later main-thread event would be delivered: tests that wait for
 * such events reset it first.
 */
public final class MainThreadEvents {

    private MainThreadEvents() {
    }

    public static void reset() throws Exception {
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        if (poster != null) {
            Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            active.setBoolean(poster, false);
        }
    }
}

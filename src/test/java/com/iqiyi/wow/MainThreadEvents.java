package com.iqiyi.wow;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Static state that waits for the main looper outlives each test of a run, while Robolectric
 * clears the looper's queue between tests. The default EventBus's main-thread poster may still
 * count itself active, and then no later main-thread event would be delivered; ButterKnife's
 * click listeners share one switch that a click turns off until the looper runs again. Tests that
 * wait for such events, or click bound views, reset them first.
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

    public static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}

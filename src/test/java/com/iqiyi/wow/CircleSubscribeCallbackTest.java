/*
 * Feeds CircleSubscribeCallback.postEvent hand-built answers and records what a subscribed Screen
 * receives as "circleId=success". The screen is registered before each test and unregistered after
 * it.
 */
package com.iqiyi.wow;

import android.app.Application;

import org.greenrobot.eventbus.BaseEvent;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleSubscribeCallbackTest {

    public static class Screen {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onCircleSubEvent(JsonMessageEvent event) {
            seen.add(event.message + "=" + event.success);
        }
    }

    Screen screen = new Screen();

    @Before
    public void register() {
        EventBusHelper.register(screen);
    }

    @After
    public void unregister() {
        EventBusHelper.unregister(screen);
    }

    /**
     * Builds a raw answer; success is assigned through the BaseEvent type and responseCode
     * directly.
     */
    static JsonMessageEvent answer(boolean success, int responseCode) {
        JsonMessageEvent event = new JsonMessageEvent();
        ((BaseEvent) event).success = success;
        event.responseCode = responseCode;
        return event;
    }

    /** The screens learn the circle's joined state after a join or a leave, and a failed request changes nothing. */
    @Test
    public void answerCarriesTheJoinedState() {
        new CircleSubscribeCallback(true, "42").postEvent(answer(true, 0));
        new CircleSubscribeCallback(false, "42").postEvent(answer(true, 0));
        new CircleSubscribeCallback(true, "7").postEvent(answer(true, 2));
        new CircleSubscribeCallback(false, "7").postEvent(answer(false, 0));
        // Join with success and code 0 gives 42=true, and leave gives 42=false. A join whose code
        // is 2 gives 7=false, so that circle stays unjoined. A failed leave gives 7=true, so that
        // circle stays joined. The message is always the circle id.
        assertEquals("[42=true, 42=false, 7=false, 7=true]", screen.seen.toString());
    }
}

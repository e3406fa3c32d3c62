/*
 * Registers one subscriber twice through CardEventBusRegister for an activity's page and posts
 * strings on the EventBusDispatcher singleton. One post must reach the subscriber once. After the
 * activity is destroyed, a post must not reach it at all.
 */
package org.velreren.basecard.v3.eventbus;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.velreren.basecore.event.EventBusDispatcher;

/** A page's subscribers on the card event bus: registered once, let go when the page's activity ends. */
@RunWith(RobolectricTestRunner.class)
public class CardEventBusRegisterTest {

    public static class Subscriber {
        final List<String> heard = new ArrayList<>();

        @Subscribe
        public void onMessage(String message) {
            heard.add(message);
        }
    }

    @Test
    public void subscribersHearOnceAndStopWithTheActivity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        CardEventBusRegister register = new CardEventBusRegister("page", controller.get());
        Subscriber subscriber = new Subscriber();
        register.register(subscriber);
        register.register(subscriber);

        EventBusDispatcher.getInstance().post("first");
        // The size is checked right after post, which relies on delivery on the posting thread.
        assertEquals(1, subscriber.heard.size());

        controller.pause().stop().destroy();
        EventBusDispatcher.getInstance().post("second");
        assertEquals(1, subscriber.heard.size());
    }
}

/*
 * Drives FeedLikeManager.like and unlike against the server that ServedApp installs, and reads the
 * FeedsUpdateEvent that each call posts on the event bus. The test subscribes itself, and
 * onFeedsUpdate queues each event. next() waits for one event and requires it to be a success.
 * setUp and tearDown pair install with restore and register with unregister.
 */
package com.iqiyi.wow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Liking a feed against the stand-in server, as the like buttons and the double tap do. */
@RunWith(RobolectricTestRunner.class)
public class FeedLikeManagerTest {

    /**
     * A blocking queue lets an event posted from another thread be handed to the test thread
     * waiting in next().
     */
    private final BlockingQueue<FeedsUpdateEvent> events = new LinkedBlockingQueue<>();

    @Subscribe
    public void onFeedsUpdate(FeedsUpdateEvent event) {
        events.add(event);
    }

    ServedApp served;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBusHelper.unregister(this);
        served.restore();
    }

    private FeedsUpdateEvent next() throws InterruptedException {
        // Waits up to ten seconds. A null means no event came, and the assertion reports "no
        // answer".
        FeedsUpdateEvent event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", event);
        assertTrue(event.msg, event.isSuccess());
        return event;
    }

    @Test
    public void aLikeCountsOnceAndAnUnlikeTakesItBack() throws Exception {
        // The news id varies from run to run, so an earlier run's like is unlikely to turn the
        // first like here into a no-op.
        long newsId = 20 + System.nanoTime() % 1000;
        FeedLikeManager.like(newsId, 1001);
        FeedsUpdateEvent liked = next();
        // The event's count field is expected to carry the news id back.
        assertEquals(newsId, liked.count);
        assertTrue(liked.liked);
        assertTrue(liked.changed);
        assertEquals(1, liked.data.getIntValue("likeCount"));

        // A second like of the same news id still succeeds, but reports changed as false because
        // the count did not move.
        FeedLikeManager.like(newsId, 1001);
        assertFalse(next().changed);

        FeedLikeManager.unlike(newsId);
        FeedsUpdateEvent unliked = next();
        assertFalse(unliked.liked);
        assertTrue(unliked.changed);
        assertEquals(0, unliked.data.getIntValue("likeCount"));
    }
}

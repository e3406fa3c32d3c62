/*
 * Drives CircleRequests calls and reads their answers from EventBus. Three subscribers feed a
 * single queue, and next() takes the next event, failing after 10 s or when its class differs from
 * the one expected. The steps run in order: read the circle's detail and member count, join, read
 * it again, read the user's history, then leave. The leave restores the circle's state on the
 * shared server.
 */
package com.iqiyi.wow;

import static org.junit.Assert.assertEquals;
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

/** Joining a circle and reading it back, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CircleRequestsTest {

    /**
     * A single queue keeps the answers in arrival order across the three event types, so each
     * next() checks the very next answer.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @Subscribe
    public void onCircleSub(JsonMessageEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onCircleDetail(CircleDetailEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onHistory(PersonHistoryEvent event) {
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

    @SuppressWarnings("unchecked")
    private <T> T next(Class<T> type) throws InterruptedException {
        // poll returns null once 10 seconds pass, which the assertion reports as "no answer".
        Object event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", event);
        assertEquals(type, event.getClass());
        return (T) event;
    }

    /** A joined circle reads back as joined with one more member, heads the user's circles, and leaving undoes it. */
    @Test
    public void joinShowsInTheCircleAndTheHistory() throws Exception {
        CircleRequests.fetchCircleDetail(7, "3");
        CircleDetailEvent before = next(CircleDetailEvent.class);
        // The position given to fetchCircleDetail comes back on its event: 7 in, 7 out.
        assertEquals(7, before.position);
        int members = before.data.data.joinCount;

        CircleRequests.subscribeCircle(0, "3");
        JsonMessageEvent joined = next(JsonMessageEvent.class);
        assertEquals("3", joined.message);
        assertTrue(joined.success);

        CircleRequests.fetchCircleDetail(7, "3");
        CircleDetailEvent after = next(CircleDetailEvent.class);
        assertTrue(after.data.data.joined);
        // One join adds one member; for example, a count of 10 before reads 11 after.
        assertEquals(members + 1, after.data.data.joinCount);

        CircleRequests.fetchCirclePersonHistory(5, "3", true);
        PersonHistoryEvent history = next(PersonHistoryEvent.class);
        assertEquals("3", history.data.data.get(0).communityDetail.communityId);
        assertTrue(history.consumed);

        CircleRequests.unsubscribeCircle(0, "3");
        JsonMessageEvent left = next(JsonMessageEvent.class);
        assertEquals("3", left.message);
        // success carries the joined state rather than whether the request went through, so a
        // completed leave reads false.
        assertEquals(false, left.success);
    }
}

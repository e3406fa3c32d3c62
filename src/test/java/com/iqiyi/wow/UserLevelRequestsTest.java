/*
 * Reports an action for a user id no earlier run has used, then fetches that user's level. Both
 * answers come back as FetchUserLevelEvent on the event bus, and the subscriber queues them so the
 * test thread can wait for each in turn. The served app is installed before this object registers
 * on the bus, and the bus registration is removed before the app is restored.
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

/** A reported user action and the level fetched after it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserLevelRequestsTest {

    /**
     * Filled by the bus subscriber, which may run on another thread; the blocking queue lets the
     * test wait with a timeout, and each poll takes the next answer in arrival order.
     */
    private final BlockingQueue<FetchUserLevelEvent> events = new LinkedBlockingQueue<>();

    @Subscribe
    public void onFetchUserLevel(FetchUserLevelEvent event) {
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

    @Test
    public void uploadReportRaisesTheFetchedEnergy() throws Exception {
        // The nanoTime suffix makes the uid new to the server, so the fetch can only see the
        // energy this one report gave, at level 1.
        String uid = "level-" + System.nanoTime();
        UserLevelRequests.reportUserAction2(uid, 6);
        FetchUserLevelEvent reported = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer to the report", reported);
        assertTrue(reported.msg, reported.isSuccess());

        UserLevelRequests.fetchUserLevel2(uid);
        FetchUserLevelEvent fetched = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer to the fetch", fetched);
        assertEquals(uid, fetched.data.data.uid);
        assertEquals(reported.data.data.energy, fetched.data.data.energy);
        assertTrue(fetched.data.data.energy > 0);
        assertEquals(1, fetched.data.data.userLevel);
    }
}

/*
 * Drives RxAssist's assist and cancelAssist calls against the server that StandInServer points the
 * app at, and checks the AssistEvent each call posts on the default EventBus. Before each test the
 * instance registers itself, so onAssistEvent queues every event. next then takes those events in
 * arrival order, with a timeout. The tests pair each RxAssist call with exactly one next, so each
 * assertion reads the event of the call just made.
 */
package com.iqiyi.datasource.network.rxmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iqiyi.datasource.event.AssistEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** Assisting a video through the app's API layer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RxAssistTest {

    /**
     * Filled on whatever thread posts the event and drained on the test thread; the blocking queue
     * lets next wait for an event that arrives asynchronously.
     */
    private final BlockingQueue<AssistEvent> events = new LinkedBlockingQueue<>();

    @Subscribe
    public void onAssistEvent(AssistEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before any RxAssist call so the requests made by the tests go to the StandInServer
        // address.
        StandInServer.shared().pointAppAt(app);
        // What the application's attach does (App.sContext), until the start chain is in the build.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, app);
        // Registered last, after the context is set; tearDown unregisters so the shared default
        // bus stops delivering to this instance once the test ends.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private AssistEvent next() throws InterruptedException {
        // Waits up to 10 seconds; poll returns null on timeout, which assertNotNull turns into a
        // readable failure instead of a later NullPointerException.
        AssistEvent event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no AssistEvent posted", event);
        return event;
    }

    @Test
    public void assistCountsOncePerUserAndUndoTakesItBack() throws Exception {
        // First assist by user 77 on feed 1001 with true as the last argument: the test expects
        // showToast true, code A00000, state 1 and astCount 1.
        RxAssist.assist(3, "1001", "77", true);
        AssistEvent first = next();
        assertEquals("1001", first.feedId);
        assertTrue(first.showToast);
        assertEquals("A00000", first.data.code);
        assertEquals(1, first.data.data.state);
        assertEquals(1, first.data.data.astCount);

        // A repeat assist with the same ids leaves astCount at 1, so the count is per user, not
        // per call.
        RxAssist.assist(3, "1001", "77", false);
        assertEquals(1, next().data.data.astCount);

        // cancelAssist brings both state and astCount back to 0.
        RxAssist.cancelAssist(3, "1001", "77");
        AssistEvent undone = next();
        assertEquals(0, undone.data.data.state);
        assertEquals(0, undone.data.data.astCount);
    }

    @Test
    public void refusedRequestCarriesTheServersCode() throws Exception {
        // With a null third argument, the test expects the server's code E00001 to come through
        // with no data object.
        RxAssist.assist(4, "1002", null, false);
        AssistEvent event = next();
        assertEquals("E00001", event.data.code);
        assertEquals(null, event.data.data);
    }
}

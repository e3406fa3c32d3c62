package com.iqiyi.wow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iqiyi.spkit.SPKit;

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

/** Joining a circle and reading it back, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CircleRequestsTest {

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

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.shared().pointAppAt(app);
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, app);
        SPKit.getInstance().init(app);
        DebugEnv.loadDebugEnv();
        ServiceFactory.getInstance().initCache(app.getCacheDir());
        ApiHostUrls.applyEnvironment();
        NetworkApi.setContext(app);
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() {
        EventBusHelper.unregister(this);
    }

    @SuppressWarnings("unchecked")
    private <T> T next(Class<T> type) throws InterruptedException {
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
        assertEquals(7, before.position);
        int members = before.data.data.joinCount;

        CircleRequests.subscribeCircle(0, "3");
        JsonMessageEvent joined = next(JsonMessageEvent.class);
        assertEquals("3", joined.message);
        assertTrue(joined.success);

        CircleRequests.fetchCircleDetail(7, "3");
        CircleDetailEvent after = next(CircleDetailEvent.class);
        assertTrue(after.data.data.joined);
        assertEquals(members + 1, after.data.data.joinCount);

        CircleRequests.fetchCirclePersonHistory(5, "3", true);
        PersonHistoryEvent history = next(PersonHistoryEvent.class);
        assertEquals("3", history.data.data.get(0).communityDetail.communityId);
        assertTrue(history.consumed);

        CircleRequests.unsubscribeCircle(0, "3");
        JsonMessageEvent left = next(JsonMessageEvent.class);
        assertEquals("3", left.message);
        assertEquals(false, left.success);
    }
}

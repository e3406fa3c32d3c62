/*
 * The test class is itself the DiscoverView the presenter reports to. Each onDiscoverLoaded call
 * goes into three parallel lists, and each onRefreshFinished is counted. setUp points the
 * application at StandInServer and sets App.sContext by reflection. It then brings up preferences,
 * debug settings, the HTTP cache, API hosts and networking before building the presenter, which
 * tearDown destroys. Loads come back off the test thread, so awaitLoad waits by sleeping and
 * running the main looper.
 */
package com.iqiyi.wow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iqiyi.spkit.SPKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import venus.DiscoverBean;

/** The discover page's data: a refresh with banners and circles, then the page after the last. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverBannerPresenterTest implements DiscoverView {

    /**
     * The three lists are filled together: index n of each holds the bean, the more flag and the
     * refresh flag of the nth load.
     */
    private final List<DiscoverBean> loaded = new ArrayList<>();
    private final List<Boolean> hasMore = new ArrayList<>();
    private final List<Boolean> refreshes = new ArrayList<>();
    private int refreshFinished;
    private DiscoverBannerPresenter presenter;

    @Override
    public int getRxTaskID() {
        // The identity hash ties events to this view; the no-data test copies it into its
        // hand-made event so the presenter treats that event as this view's.
        return System.identityHashCode(this);
    }

    @Override
    public void onDiscoverLoaded(DiscoverBean bean, boolean more, boolean isRefresh) {
        loaded.add(bean);
        hasMore.add(more);
        refreshes.add(isRefresh);
    }

    @Override
    public void onRefreshFinished() {
        refreshFinished++;
    }

    /**
     * Failures are not recorded; a request that fails shows up as awaitLoad's count assertion
     * failing.
     */
    @Override
    public void onLoadFailed() {
    }

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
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
        presenter = new DiscoverBannerPresenter(this);
    }

    @After
    public void tearDown() {
        presenter.destroy();
    }

    /**
     * Polls at most 300 times, 50 ms apart (about 15 s), running main-looper tasks each time,
     * until count loads have arrived. The exact-count assertion also fails on an extra load, and
     * the latest bean is returned.
     */
    private DiscoverBean awaitLoad(int count) throws InterruptedException {
        for (int i = 0; i < 300 && loaded.size() < count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, loaded.size());
        return loaded.get(count - 1);
    }

    @Test
    public void aRefreshShowsBannersAndCirclesAndThePageAfterTheLastHasNone() throws Exception {
        // true is a refresh; its reply carries 3 banners led by a video and 6 circles with 3 feeds
        // each.
        presenter.requestData(true);
        DiscoverBean first = awaitLoad(1);
        assertNotNull(first.data);
        assertEquals(3, first.data.banners.size());
        assertTrue(DiscoverBean.isVideo(first.data.banners.get(0)));
        assertEquals(6, first.data.communities.size());
        assertEquals(3, first.data.communities.get(0).feeds.size());
        assertTrue(hasMore.get(0));
        assertTrue(refreshes.get(0));
        assertFalse(first.isFromCache);
        assertEquals(1, refreshFinished);

        // false asks for the next page; its reply has no circles, and more comes back false.
        presenter.requestData(false);
        DiscoverBean second = awaitLoad(2);
        assertTrue(second.data.communities.isEmpty());
        assertFalse(hasMore.get(1));
        assertFalse(refreshes.get(1));
    }

    @Test
    public void aSuccessfulAnswerWithoutDataStillFinishesTheRefresh() {
        // No bean is set, so the event carries no data; the presenter must still finish the
        // refresh without calling onDiscoverLoaded.
        DiscoverEvent event = new DiscoverEvent();
        event.taskId = getRxTaskID();
        event.refresh = true;
        presenter.onDiscoverBannerEvent(event);
        ShadowLooper.idleMainLooper();

        assertEquals(1, refreshFinished);
        assertTrue(loaded.isEmpty());
    }
}

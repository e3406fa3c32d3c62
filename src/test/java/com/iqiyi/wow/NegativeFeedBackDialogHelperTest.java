package com.iqiyi.wow;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.qiyipingback.base.PingBackData;
import com.iqiyi.spkit.SPKit;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import venus.FeedJSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The feed's "not interested / block / report" popup, shown over a feed card as the lists show it. */
@RunWith(RobolectricTestRunner.class)
public class NegativeFeedBackDialogHelperTest {

    final List<Long> shieldedFeeds = new ArrayList<>();
    /**
     * Handed to QuietPingbacks.install; the click ping is expected to land here.
     */
    final List<PingBackData> pings = new ArrayList<>();
    /**
     * The previous static contexts, restored in tearDown.
     */
    Object heldContext;
    android.content.Context heldApmq;
    Field context;
    QuietPingbacks pingbacks;

    @Subscribe
    public void onShieldFeed(FeedbackShieldFeedEvent event) {
        shieldedFeeds.add(event.feedId);
    }

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.shared().pointAppAt(app);
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        heldApmq = ApmqContext.context;
        ApmqContext.context = app;
        SPKit.getInstance().init(app);
        DebugEnv.loadDebugEnv();
        ServiceFactory.getInstance().initCache(app.getCacheDir());
        ApiHostUrls.applyEnvironment();
        NetworkApi.setContext(app);
        EventBusHelper.register(this);
        pingbacks = QuietPingbacks.install(app, pings);
    }

    @After
    public void tearDown() throws Exception {
        EventBusHelper.unregister(this);
        // Undoes setUp's changes so the statics are as they were for later tests.
        pingbacks.restore();
        context.set(null, heldContext);
        ApmqContext.context = heldApmq;
    }

    NegativeFeedBackDialogHelper show(FragmentActivity activity) {
        FeedJSONObject feed = new FeedJSONObject();
        feed.put("newsId", 7L);
        NegativeFeedBackDialogHelper helper = new NegativeFeedBackDialogHelper(activity, "ce", "home", "feed");
        // The anchor becomes the content view, so it is attached to the window the popup is shown
        // over.
        View anchor = new View(activity);
        activity.setContentView(anchor);
        helper.showDialog(anchor, feed);
        // Runs posted main-thread work so the popup is showing before the test clicks.
        ShadowLooper.idleMainLooper();
        return helper;
    }

    /** "Not interested" tells the lists to drop the feed and closes the popup. */
    @Test
    public void notInterestedDropsTheFeedAndCloses() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NegativeFeedBackDialogHelper helper = show(activity);
        helper.dialog.findViewById(R.id.btn_no_interest).performClick();
        ShadowLooper.idleMainLooper();
        // The shield event carries newsId 7 from the feed built in show.
        assertEquals("[7]", shieldedFeeds.toString());
        // the click ping goes out on the pingback senders' own thread
        BasePingbackSender.executor.submit(() -> { }).get();
        assertEquals(1, pings.size());
        assertFalse(helper.dialog.isShowing());
        // registered is cleared once the popup closes.
        assertFalse(helper.registered);
    }

    /** "Block" closes the popup and opens the shield window for the feed's uploader. */
    @Test
    public void blockOpensTheShieldWindow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NegativeFeedBackDialogHelper helper = show(activity);
        helper.dialog.findViewById(R.id.btn_block).performClick();
        // Commits the fragment transaction the click queued, so the lookup below can find it.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertFalse(helper.dialog.isShowing());
        // The shield window is added under an empty tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(""));
        // Blocking sends no shield event for the feed.
        assertEquals(0, shieldedFeeds.size());
    }
}

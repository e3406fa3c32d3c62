/*
 * Tests that CircleFeedShieldWindow announces the shielded uploader over EventBus. The test object
 * registers its own subscriber, which records each FeedbackShieldUserEvent's targetId. The first
 * test also registers a FeedFragment holding three rows, to see the rows it drops. show builds a
 * feed whose newsId is 305 and whose uploader is 1002, shows the window and flushes pending work.
 * The tests then tap sure or cancel in the dialog.
 */
package com.iqiyi.wow;

import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import venus.FeedJSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CircleFeedShieldWindowTest {

    /**
     * Target ids in arrival order, across every event that reached this object during the test.
     */
    final List<Long> shielded = new ArrayList<>();

    @Subscribe
    public void onShieldUser(FeedbackShieldUserEvent event) {
        shielded.add(event.targetId);
    }

    ServedApp served;

    @Before
    public void setUp() throws Exception {
        // Installed before this object joins the bus; tearDown reverses both steps in the opposite
        // order.
        served = ServedApp.install();
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBusHelper.unregister(this);
        served.restore();
    }

    CircleFeedShieldWindow show(FragmentActivity activity) {
        FeedJSONObject feed = new FeedJSONObject();
        JSONObject weMedia = new JSONObject();
        // The uploader id is what the window sends on: the second test expects [1002] after sure.
        weMedia.put("uploaderId", 1002L);
        feed.put("newsId", 305L);
        feed.put("weMedia", weMedia);
        CircleFeedShieldWindow window = new CircleFeedShieldWindow();
        window.setFeedInfo(feed);
        window.show(activity.getSupportFragmentManager(), "shield");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return window;
    }

    /** Shielding an uploader from one of their rows drops all of their rows from the feed, and only theirs. */
    @Test
    public void shieldDropsEveryRowOfThatUploaderFromTheFeed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedFragment feed = new FeedFragment();
        // The adapter is built over the fragment's own feeds list, so the rows added below are the
        // ones the fragment filters when the event arrives.
        feed.adapter = new VideoFeedsAdapter(feed, feed.feeds);
        // Each pair is {newsId, uploaderId}: 305 and 307 belong to uploader 1002 and 306 belongs
        // to 7, so shielding 1002 must leave only 306.
        for (long[] row : new long[][]{{305, 1002}, {306, 7}, {307, 1002}}) {
            FeedJSONObject info = new FeedJSONObject();
            JSONObject weMedia = new JSONObject();
            weMedia.put("uploaderId", row[1]);
            info.put("newsId", row[0]);
            info.put("weMedia", weMedia);
            feed.feeds.add(info);
        }
        // The fragment subscribes only for the click. The finally block unregisters it even when
        // the click throws, so no stale subscriber stays on the bus.
        EventBusHelper.register(feed);
        try {
            show(activity).getDialog().findViewById(R.id.shield_sure).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            EventBusHelper.unregister(feed);
        }
        assertEquals(1, feed.feeds.size());
        assertEquals(306, FeedInfoUtils.getNewsId(feed.feeds.get(0)));
    }

    /** Shielding the uploader tells the feed lists which uploader's rows to drop and closes the window; cancel only closes it. */
    @Test
    public void shieldTellsTheListsAndCancelDoesNot() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CircleFeedShieldWindow window = show(activity);
        window.getDialog().findViewById(R.id.shield_sure).performClick();
        ShadowLooper.idleMainLooper();
        // List.toString of a single Long, with exactly one event received.
        assertEquals("[1002]", shielded.toString());
        assertFalse(window.isAdded());

        window = show(activity);
        window.getDialog().findViewById(R.id.shield_cancel).performClick();
        ShadowLooper.idleMainLooper();
        // The count is still one, so cancel posted nothing.
        assertEquals(1, shielded.size());
        assertFalse(window.isAdded());
        // An empty fragment list shows that both windows were removed from the manager.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}

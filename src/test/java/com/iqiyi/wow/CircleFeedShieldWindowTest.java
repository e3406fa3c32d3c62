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

    final List<Long> shielded = new ArrayList<>();

    @Subscribe
    public void onShieldUser(FeedbackShieldUserEvent event) {
        shielded.add(event.targetId);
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

    CircleFeedShieldWindow show(FragmentActivity activity) {
        FeedJSONObject feed = new FeedJSONObject();
        JSONObject weMedia = new JSONObject();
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

    /** Shielding the uploader tells the feed lists which row to drop and closes the window; cancel only closes it. */
    @Test
    public void shieldTellsTheListsAndCancelDoesNot() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CircleFeedShieldWindow window = show(activity);
        window.getDialog().findViewById(R.id.shield_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[305]", shielded.toString());
        assertFalse(window.isAdded());

        window = show(activity);
        window.getDialog().findViewById(R.id.shield_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shielded.size());
        assertFalse(window.isAdded());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}

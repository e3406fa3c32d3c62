/*
 * Opens BottomPanelActivity with a url on the shared StandInServer and a SourcePingback, then
 * checks that it takes its s2 and category id from them. It also checks that it hosts a
 * BaseCardPageFragment whose list fills with cards, and that tapping the icon finishes it only
 * after the slide-down time passes. The Closed subscriber counts BottomPanelFinishEvent posts, so
 * the test can check that closing is announced exactly once.
 */
package org.velreren.android.video.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.velreren.qypage.R;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import org.velreren.android.card.v3.SourcePingback;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.BaseCardPageFragment;
import org.velreren.basecore.eventbus.EventBusDispatcher;
import org.velreren.card.v3.event.BottomPanelFinishEvent;

import server.StandInServer;

/** A bottom panel showing the card page of its url, closed by its icon. */
@RunWith(RobolectricTestRunner.class)
public class BottomPanelActivityTest {

    public static class Closed {
        int count;

        @Subscribe
        public void onClosed(BottomPanelFinishEvent event) {
            count++;
        }
    }

    /**
     * One subscriber per test instance; it is registered in the test and unregistered in tearDown
     * so no later test's events are counted.
     */
    final Closed closed = new Closed();

    @After
    public void tearDown() {
        EventBusDispatcher.getInstance().unregister(closed);
        // CardConfig keeps activities in a shared list; clearing it stops this activity from
        // reaching the next test.
        CardConfig.getViewCacheActivities().clear();
    }

    @Test
    public void showsTheCardsOfItsUrlAndClosesAfterSlidingDown() throws Exception {
        EventBusDispatcher.getInstance().register(closed);
        SourcePingback source = new SourcePingback();
        source.s2 = "rank_list";
        Intent intent = new Intent()
                .putExtra("url", "http://" + StandInServer.shared().address() + "/views_hot/3.0/rank_list?category_id=2")
                .putExtra("source_pingback", source);
        BottomPanelActivity activity = Robolectric.buildActivity(BottomPanelActivity.class, intent).setup().get();
        // s2 from the SourcePingback extra is kept as pingbackS2.
        assertEquals("rank_list", activity.pingbackS2);
        assertEquals("2", activity.getCategoryId());

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof BaseCardPageFragment);
        RecyclerView list = (RecyclerView) page.getView();
        // Cards load from the server later; waits up to 300 × 50 ms for the adapter to hold any.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(list.getAdapter().getItemCount() > 0);

        // the icon starts the panel's slide down; the activity finishes once the panel is out of sight
        activity.findViewById(R.id.icon).performClick();
        assertFalse(activity.isFinishing());
        // Advances the main looper by one second so the slide-down can finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        // Exactly one finish event is posted.
        assertEquals(1, closed.count);
    }
}

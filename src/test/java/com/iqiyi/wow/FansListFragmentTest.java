/*
 * Opens the fans and following pages of users made up per test, against the server that ServedApp
 * installs. A GET to /atlasapi/userzone/follow with a uid and a target makes uid follow target,
 * and the following endpoint lists whom a user follows. Results are read through the fragments'
 * adapters, the texts on screen and the server's lists. Replies come back off the test thread, so
 * waitFor polls while running the main looper. tearDown takes down any page opened by openFans,
 * then restores pingbacks and the served app.
 */
package com.iqiyi.wow;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The fans list of ListCallbackFragmentActivity, as the stand-in server keeps the follow graph. */
@RunWith(RobolectricTestRunner.class)
public class FansListFragmentTest {
    ServedApp served;
    long base;
    /**
     * Set by openFans; when it is set, tearDown takes the page through pause, stop and destroy.
     */
    ActivityController<ListCallbackFragmentActivity> controller;
    QuietPingbacks pingbacks;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        served = ServedApp.install().withImages();
        // the page marks its fan messages read
        BoxStoreManager.init(served.app, false);
        pingbacks = QuietPingbacks.install(served.app, null);
        // base is 800000000 plus nanoTime modulo 100000000, so the uids base, base + 1 and onward
        // change from run to run.
        base = 800000000L + System.nanoTime() % 100000000L;
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        pingbacks.restore();
        served.restore();
    }

    /**
     * Polls for up to 10 s in 20 ms steps, running main-looper tasks each time. On timeout it
     * returns quietly, and the caller's next assertion reports the failure.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * A depth-first walk that collects the text of every shown TextView, parents before children.
     */
    static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * userId goes in as a string. The method waits until the adapter has a first item, then runs
     * the main looper once more for tasks posted by that load.
     */
    FansListFragment openFans(long uid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListCallbackFragmentActivity.class)
                .putExtra("userId", "" + uid);
        controller = Robolectric.buildActivity(ListCallbackFragmentActivity.class, intent).setup();
        final FansListFragment fans = controller.get().fragment;
        waitFor(() -> fans.adapter != null && fans.adapter.getItemCount() > 0);
        ShadowLooper.idleMainLooper();
        return fans;
    }

    @Test
    public void fansListShowsTheUsersThatFollowTheUser() throws Exception {
        // A follow with uid base + 1 and target base makes base + 1 a fan of base; the list shows
        // each fan as "User " plus the uid.
        served.get("/atlasapi/userzone/follow?uid=" + (base + 1) + "&target=" + base);
        served.get("/atlasapi/userzone/follow?uid=" + (base + 2) + "&target=" + base);
        FansListFragment fans = openFans(base);

        assertEquals(2, fans.adapter.getItemCount());
        List<String> shown = new ArrayList<>();
        texts(controller.get().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("User " + (base + 1)));
        assertTrue(shown.toString(), shown.contains("User " + (base + 2)));
    }

    @Test
    public void pullingToRefreshShowsTheFansOnceAgain() throws Exception {
        served.get("/atlasapi/userzone/follow?uid=" + (base + 1) + "&target=" + base);
        served.get("/atlasapi/userzone/follow?uid=" + (base + 2) + "&target=" + base);
        final FansListFragment fans = openFans(base);

        fans.onRefresh();
        // The page number is taken right after onRefresh; the wait ends once the fragment's page
        // field moves off that value.
        final int requested = fans.page;
        waitFor(() -> fans.page != requested);
        ShadowLooper.idleMainLooper();

        assertEquals(2, fans.adapter.getItemCount());
    }

    /** The signed-in user's fans page with one fan, laid out; the follow button of that fan. */
    private SubscribeView followBackButtonOfAFan() throws Exception {
        served.get("/atlasapi/userzone/follow?uid=" + (base + 1) + "&target=" + base);
        // Signs in as base, so the page is the signed-in user's own fans list.
        served.signIn("" + base, null);
        FansListFragment fans = openFans(base);
        RecyclerView list = fans.recyclerView;
        // An exact 1080 by 1920 measure and layout make the RecyclerView create and bind its
        // holders; without a layout pass, findViewHolderForAdapterPosition finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((FollowingViewHolder) list.findViewHolderForAdapterPosition(0)).subscribeView;
    }

    @Test
    public void followingAFanBackThroughSubscribeViewReachesTheServer() throws Exception {
        final SubscribeView subscribe = followBackButtonOfAFan();
        assertEquals(View.VISIBLE, subscribe.followLayout.getVisibility());

        subscribe.performClick();
        // Following back turns the button to its subscribed icon, and the server's following list
        // for base then holds base + 1.
        waitFor(() -> subscribe.subscribedIcon.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, subscribe.subscribedIcon.getVisibility());
        assertEquals(View.GONE, subscribe.followLayout.getVisibility());
        assertTrue(served.get("/atlasapi/userzone/following?uid=" + base + "&page=1&pageSize=20")
                .contains("\"uid\":" + (base + 1)));
    }

    @Test
    public void anotherButtonForTheSameFanUnfollowsOnceTheFanIsFollowedBack() throws Exception {
        final SubscribeView subscribe = followBackButtonOfAFan();
        // a second follow button for the same fan, bound to its own copy of the fan
        final SubscribeView other = new SubscribeView(controller.get());
        venus.WeMediaEntity sameFan = new venus.WeMediaEntity();
        sameFan.uploaderId = base + 1;
        other.setWeMediaBeanAndUpdateView(sameFan);
        ((ViewGroup) controller.get().getWindow().getDecorView()).addView(other);

        subscribe.performClick();
        // other shows the subscribed icon even though only the first button was clicked.
        waitFor(() -> other.subscribedIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, other.subscribedIcon.getVisibility());

        // Tapping other now unfollows: it returns to the follow layout, and base + 1 leaves base's
        // following list.
        other.performClick();
        waitFor(() -> other.followLayout.getVisibility() == View.VISIBLE);
        assertFalse(served.get("/atlasapi/userzone/following?uid=" + base + "&page=1&pageSize=20")
                .contains("\"uid\":" + (base + 1)));
    }

    @Test
    public void followingPageShowsTheUsersTheUserFollows() throws Exception {
        // base follows base + 3, so base's following page should list exactly one user.
        served.get("/atlasapi/userzone/follow?uid=" + base + "&target=" + (base + 3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardCallbackFragmentActivity.class)
                .putExtra("userId", "" + base);
        ActivityController<CardCallbackFragmentActivity> following =
                Robolectric.buildActivity(CardCallbackFragmentActivity.class, intent).setup();
        final FollowersListFragment list = following.get().fragment;
        waitFor(() -> list.adapter != null && list.adapter.getItemCount() > 0);
        ShadowLooper.idleMainLooper();

        assertEquals(1, list.adapter.getItemCount());
        List<String> shown = new ArrayList<>();
        texts(following.get().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("User " + (base + 3)));
        // This page is not kept in controller, so it is torn down here.
        following.pause().stop().destroy();
    }
}

/*
 * Robolectric tests for HeroRankFragment, whose child pages tagged "thisweek" and "lastweek" each
 * hold a rank RecyclerView and an empty view. show() adds the fragment to a fresh FragmentActivity
 * with commitNow, so it is in place before the test acts. Most tests then post a HeroRankList on
 * the event bus and read the child pages' views. setUp saves and replaces the App class's static
 * context, starts Fresco, mutes pingbacks and subscribes. tearDown undoes these, destroying the
 * activity first.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.libraries.utils.Utils;

import com.iqiyi.spkit.SPKit;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import venus.CommunityEntity;
import venus.HeroRankListBean;
import venus.HeroRankListEntity;
import venus.HeroRankListItemEntity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HeroRankFragmentTest {

    ActivityController<FragmentActivity> controller;
    /**
     * Holds HeroRankList events seen on the bus. Only the first test reads it, to learn what the
     * fragment fetched.
     */
    final BlockingQueue<HeroRankList> fetched = new LinkedBlockingQueue<>();

    @Subscribe
    public void onRanks(HeroRankList ranks) {
        fetched.add(ranks);
    }
    QuietPingbacks pingbacks;
    Object heldContext;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        // What the app sets up at launch: its context, Fresco (the rule image is a drawee view)
        // and the pingbacks that the page sends as it shows and hides.
        Application app = RuntimeEnvironment.getApplication();
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        pingbacks = QuietPingbacks.install(app, null);
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBusHelper.unregister(this);
        if (controller != null) {
            // Only tests that called show() have a controller to take through pause, stop and
            // destroy.
            controller.pause().stop().destroy();
        }
        pingbacks.restore();
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, heldContext);
    }

    HeroRankFragment show(String circleId) {
        HeroRankFragment page = new HeroRankFragment();
        page.setTabKey(circleId);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page, "rank").commitNow();
        return page;
    }

    /**
     * Builds a rank event for a circle. It has current heroes ranked 1 to current, and a pre list
     * of that many null entries, so only last week's size matters.
     */
    static HeroRankList rankEvent(String circleId, int current, int pre) {
        HeroRankListEntity rank = new HeroRankListEntity();
        rank.current = new ArrayList<>();
        for (int i = 0; i < current; i++) {
            HeroRankListItemEntity hero = new HeroRankListItemEntity();
            hero.rank = i + 1;
            rank.current.add(hero);
        }
        rank.pre = new ArrayList<>(Arrays.asList(new HeroRankListItemEntity[pre]));
        HeroRankList event = new HeroRankList();
        event.circleId = circleId;
        event.data = new HeroRankListBean();
        event.data.data = rank;
        return event;
    }

    /**
     * Finds a week page by its child fragment tag. The chain throws a NullPointerException if that
     * page or its view does not exist.
     */
    static RecyclerView list(HeroRankFragment page, String tag) {
        return page.getChildFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.wow_discover_rank_list_recycler_view);
    }

    static View empty(HeroRankFragment page, String tag) {
        return page.getChildFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.wow_discover_rank_empty_view);
    }

    /** Opening a circle with its hero switch on fetches its ranks: this week's page lists them, last week's too. */
    @Test
    public void circleRanksFillWeekPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the app at the test server, then runs the setup the network layer uses:
        // preferences, debug environment, HTTP cache, host addresses and the network context.
        StandInServer.shared().pointAppAt(app);
        SPKit.getInstance().init(app);
        DebugEnv.loadDebugEnv();
        ServiceFactory.getInstance().initCache(app.getCacheDir());
        ApiHostUrls.applyEnvironment();
        NetworkApi.setContext(app);
        HeroRankFragment page = show("3");
        CommunityEntity community = new CommunityEntity();
        community.heroSwitch = true;

        // With heroSwitch on, setting the community starts the rank fetch for circle "3", and
        // onRanks catches the fetched event.
        page.setCommunity(community);
        HeroRankList ranks = fetched.poll(10, TimeUnit.SECONDS);
        // Idles the main looper for up to ten seconds until this week's list has items, so the
        // fetched data can reach the adapter.
        long end = System.currentTimeMillis() + 10000;
        while (list(page, "thisweek").getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }

        // The expected counts come from the fetched event, not fixed numbers, so they hold
        // whatever the server returns.
        assertEquals(ranks.data.data.current.size() + 1, list(page, "thisweek").getAdapter().getItemCount()); // and the footer
        assertEquals(ranks.data.data.pre.size() + 1, list(page, "lastweek").getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list(page, "thisweek").getVisibility());
    }

    /** A week without heroes shows its page's empty view. */
    @Test
    public void emptyWeekShowsEmptyView() {
        String circleId = "88";
        HeroRankFragment page = show(circleId);

        // The assertions follow the post directly, so the fragment must handle the event before
        // post returns.
        EventBusHelper.post(rankEvent(circleId, 2, 0));

        // An empty pre list hides last week's RecyclerView and shows its empty view.
        assertEquals(View.VISIBLE, empty(page, "lastweek").getVisibility());
        assertEquals(View.GONE, list(page, "lastweek").getVisibility());
    }

    /** A page whose view is made anew, as a pager makes a tab it had detached, keeps its week pages. */
    @Test
    public void recreatedViewKeepsWeekPages() {
        String circleId = "88";
        HeroRankFragment page = show(circleId);
        FragmentManager pages = controller.get().getSupportFragmentManager();
        // Detaching and reattaching destroys and rebuilds the fragment's view while the fragment
        // itself lives on, so the week pages must be found again in the new view.
        pages.beginTransaction().detach(page).commitNow();
        pages.beginTransaction().attach(page).commitNow();
        ShadowLooper.idleMainLooper();

        EventBusHelper.post(rankEvent(circleId, 2, 0));

        assertEquals(View.VISIBLE, empty(page, "lastweek").getVisibility());
    }

    /** A rank list that came back without data leaves the error page showing. */
    @Test
    public void failedListShowsErrorPage() {
        HeroRankFragment page = show("88");

        // The event has no circle id and no data.
        EventBusHelper.post(new HeroRankList());

        assertEquals(View.VISIBLE, page.getErrorOverlay().rootView.getVisibility());
    }

    /** A list for another circle leaves the pages as they were. */
    @Test
    public void otherCircleIsIgnored() {
        HeroRankFragment page = show("88");

        // Circle 99 is posted to a page for 88, so both adapters must stay at zero items, without
        // even a footer.
        EventBusHelper.post(rankEvent("99", 3, 3));

        assertEquals(0, list(page, "thisweek").getAdapter().getItemCount());
        assertEquals(0, list(page, "lastweek").getAdapter().getItemCount());
    }
}
